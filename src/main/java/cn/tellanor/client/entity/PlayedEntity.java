/*
 * A game the user has played: a record id held apart from game_id, plus the game's name and title
 * picture, all filled through setters.
 */
package cn.tellanor.client.entity;

/**
 * 玩过的游戏
 */
public class PlayedEntity {

    private int id;
    private int game_id;
    private String game_name;
    private String title_pic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getTitle_pic() {
        return title_pic;
    }

    public void setTitle_pic(String title_pic) {
        this.title_pic = title_pic;
    }
}
