/*
 * One bound device: an int id, a client type string and the last login time as a long, all exposed
 * through plain getters and setters.
 */
package cn.tellanor.client.entity;

/**
 * 绑定的设备
 */
public class DeviceEntity {

    private int id;
    private String client_type;
    private long last_login_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public long getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(long last_login_time) {
        this.last_login_time = last_login_time;
    }
}
