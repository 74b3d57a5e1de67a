/*
 * Holds one prepaid-card usage record as plain fields with getters and setters. HistoryFragment
 * fills a list of these with fastjson from the response's list when loading type 2 history, so the
 * snake_case field names line up with the keys of each item.
 */
package cn.tellanor.client.entity;

/**
 * 充值卡使用记录
 */
public class CardHistoryEntity {

    private String card_id;
    private String card_pass;
    /**
     * A plain long; nothing in this class converts or formats it.
     */
    private long charge_time;
    private String chargepoint_name;
    private String chargepoint_type;

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getCard_pass() {
        return card_pass;
    }

    public void setCard_pass(String card_pass) {
        this.card_pass = card_pass;
    }

    public long getCharge_time() {
        return charge_time;
    }

    public void setCharge_time(long charge_time) {
        this.charge_time = charge_time;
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
}
