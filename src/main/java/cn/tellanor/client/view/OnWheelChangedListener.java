/*
 * Callback a wheel fires with the previous and new selected index each time its selection moves.
 */
package cn.tellanor.client.view;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
