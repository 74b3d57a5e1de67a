/*
 * Callback a wheel fires with the index of the item released in its middle row.
 */
package cn.tellanor.client.view;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
