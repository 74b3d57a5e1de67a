/*
 * Describes one server region: its id, name and status, the speed-test addresses and port, the gsm
 * address and port, and measured results such as delay, test progress and bandwidth. Most fields
 * have both a getter and a setter, but enable and bandKbps have only setters in this class.
 */
package cn.tellanor.client.entity;

/**
 * 服务器（区域）
 */
public class ServerEntity {

    private int id;
    private String name;
    private int status;
    /**
     * The class has a single speed-test port field for both the primary and the backup address.
     */
    private String speed_test_addr;
    private String speed_test_addr_backup;
    private int speed_test_port;
    private String gsm_ip;
    private int gsm_port;
    private int delay;
    /**
     * An int beside the measured delay; the class itself never compares the two.
     */
    private int max_ping;
    private String connectHoast;
    /**
     * Only setEnable exists, so this class offers no way to read the flag back.
     */
    private boolean enable;
    private int testProgress;
    /**
     * bandKbps is an int with only a setter, while bandwidth is a float with both; nothing here
     * keeps the two in step.
     */
    private int bandKbps;
    private float bandwidth;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSpeed_test_addr() {
        return speed_test_addr;
    }

    public void setSpeed_test_addr(String speed_test_addr) {
        this.speed_test_addr = speed_test_addr;
    }

    public String getSpeed_test_addr_backup() {
        return speed_test_addr_backup;
    }

    public void setSpeed_test_addr_backup(String speed_test_addr_backup) {
        this.speed_test_addr_backup = speed_test_addr_backup;
    }

    public int getSpeed_test_port() {
        return speed_test_port;
    }

    public void setSpeed_test_port(int speed_test_port) {
        this.speed_test_port = speed_test_port;
    }

    public String getGsm_ip() {
        return gsm_ip;
    }

    public void setGsm_ip(String gsm_ip) {
        this.gsm_ip = gsm_ip;
    }

    public int getGsm_port() {
        return gsm_port;
    }

    public void setGsm_port(int gsm_port) {
        this.gsm_port = gsm_port;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getMax_ping() {
        return max_ping;
    }

    public void setMax_ping(int max_ping) {
        this.max_ping = max_ping;
    }

    public String getConnectHoast() {
        return connectHoast;
    }

    public void setConnectHoast(String connectHoast) {
        this.connectHoast = connectHoast;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getTestProgress() {
        return testProgress;
    }

    public void setTestProgress(int testProgress) {
        this.testProgress = testProgress;
    }

    public void setBandKbps(int bandKbps) {
        this.bandKbps = bandKbps;
    }

    public float getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(float bandwidth) {
        this.bandwidth = bandwidth;
    }
}
