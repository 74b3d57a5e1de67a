/*
 * A save serial with its id and every save in it as a list, which stays null until set.
 */
package cn.tellanor.client.entity;

import java.util.List;

/**
 * 存档序列
 */
public class SavesEntity {

    private int id;
    private List<SaveEntity> saves;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<SaveEntity> getSaves() {
        return saves;
    }

    public void setSaves(List<SaveEntity> saves) {
        this.saves = saves;
    }
}
