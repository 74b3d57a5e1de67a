/*
 * One balance-spending record with plain getters and setters. HistoryFragment fills a list of
 * these with fastjson when loading type 1 history, so the snake_case field names line up with the
 * keys of each list item.
 */
package cn.tellanor.client.entity;

/**
 * 余额消费记录
 */
public class CoinHistoryEntity {

    private String order_id;
    private String chargepoint_name;
    private String chargepoint_type;
    /**
     * An int, so a value missing from the parsed item stays 0.
     */
    private int coin;
    private long create_time;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getChargepoint_name() {
        return chargepoint_name;
    }

    public void setChargepoint_name(String chargepoint_name) {
        this.chargepoint_name = chargepoint_name;
    }

    public String getChargepoint_type() {
        return chargepoint_type;
    }

    public void setChargepoint_type(String chargepoint_type) {
        this.chargepoint_type = chargepoint_type;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
