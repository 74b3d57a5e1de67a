/*
 * One game as it appears in a list: id, name, category, charge point, coin price, deadline, level,
 * player limit, save flag and title picture, all plain fields with getters and setters.
 * GameDetailEntity extends it, so these fields are shared by list and detail data.
 */
package cn.tellanor.client.entity;

/**
 * 游戏列表项
 */
public class GameEntity {

    private int game_id;
    private String game_name;
    private int category;
    /**
     * Holds one ChargepointEntity, not a list, and stays null until set.
     */
    private ChargepointEntity chargepoints;
    private int coin;
    private long deadline_time;
    private int level;
    /**
     * Primitive int fields like this one read as 0 when never set.
     */
    private int max_player;
    /**
     * An int rather than a boolean; this class does not fix which values count as enabled.
     */
    private int save_enabled;
    private String title_pic;

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public ChargepointEntity getChargepoints() {
        return chargepoints;
    }

    public void setChargepoints(ChargepointEntity chargepoints) {
        this.chargepoints = chargepoints;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public long getDeadline_time() {
        return deadline_time;
    }

    public void setDeadline_time(long deadline_time) {
        this.deadline_time = deadline_time;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMax_player() {
        return max_player;
    }

    public void setMax_player(int max_player) {
        this.max_player = max_player;
    }

    public int getSave_enabled() {
        return save_enabled;
    }

    public void setSave_enabled(int save_enabled) {
        this.save_enabled = save_enabled;
    }

    public String getTitle_pic() {
        return title_pic;
    }

    public void setTitle_pic(String title_pic) {
        this.title_pic = title_pic;
    }
}
