/*
 * A charge point: an id and a coin amount, held by GameEntity in its chargepoints field.
 */
package cn.tellanor.client.entity;

/**
 * 计费点
 */
public class ChargepointEntity {

    private int id;
    private int coin;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
