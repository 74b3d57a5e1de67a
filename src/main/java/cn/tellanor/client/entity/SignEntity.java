/*
 * One sign-in day with its coin and experience rewards, an extra coin reward, and a clickable flag
 * whose accessors are named ismCanClick and setmCanClick.
 */
package cn.tellanor.client.entity;

/**
 * 签到日
 */
public class SignEntity {

    private int sign_day;
    private int gift_coin;
    private int gift_exp;
    private int extra_gift_coin;
    /**
     * Defaults to false, so a day is not clickable until setmCanClick(true) is called.
     */
    private boolean mCanClick;

    public int getSign_day() {
        return sign_day;
    }

    public void setSign_day(int sign_day) {
        this.sign_day = sign_day;
    }

    public int getGift_coin() {
        return gift_coin;
    }

    public void setGift_coin(int gift_coin) {
        this.gift_coin = gift_coin;
    }

    public int getGift_exp() {
        return gift_exp;
    }

    public void setGift_exp(int gift_exp) {
        this.gift_exp = gift_exp;
    }

    public int getExtra_gift_coin() {
        return extra_gift_coin;
    }

    public void setExtra_gift_coin(int extra_gift_coin) {
        this.extra_gift_coin = extra_gift_coin;
    }

    public boolean ismCanClick() {
        return mCanClick;
    }

    public void setmCanClick(boolean mCanClick) {
        this.mCanClick = mCanClick;
    }
}
