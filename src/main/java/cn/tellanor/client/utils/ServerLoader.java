/*
 * Fetches the region list as soon as it is constructed, then measures each server.
 * RegionListCallback starts SpeedTestThread workers that call testSpeedWithRetry to time TCP
 * connects, and the worker marked best later starts ServerSaveTask to sort and store the list.
 * measureBandwidth is a separate, blocking download test. All results are written into the
 * ServerEntity objects of the shared servers list and reported through ServerListListener on the
 * thread that ran the test.
 */
package cn.tellanor.client.utils;

import android.content.Context;

import cn.tellanor.client.entity.ServerEntity;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 服务器加载 测试速度
 */
public class ServerLoader {

    public List<ServerEntity> servers;
    /**
     * Static, so it is shared by every loader; the constructor resets it, and measureBandwidth
     * sets it to true while a test runs.
     */
    public static boolean testing = false;//是否正在测试带宽

    Context context;

    private String connectAddr;//连接地址
    private String connectPort;//连接端口

    /**
     * Static, so constructing a new loader overwrites the previous loader's task reference.
     */
    private static HttpRequestTask requestTask;
    ServerListListener listener;
    int pendingTests = 0;//已启动的测速线程数

    public ServerLoader(Context context, ServerListListener listener) {
        this.context = context;
        testing = false;
        this.listener = listener;

        // The query carries m=Client, a=region_list, the stored device UUID and the login token.
        AjaxParams params = new AjaxParams();
        params.put("m", "Client");
        params.put("deviceid", UserSettings.obtain(this.context).getUuid());
        params.put("a", "region_list");
        params.put("logintoken", UserSettings.obtain(this.context).getLoginToken());

        // The request starts during construction. Its callback runs on the UI thread and starts
        // the speed tests from there.
        requestTask = new HttpRequestTask(this.context, ConStantUrl.getInstance(this.context).getBaseUrl(), params, false, new RegionListCallback(this));
        requestTask.execute(new String[0]);
    }

    /**
     * 开启线程，排序并保存服务列表
     */
    private void saveServersAsync() {
        // Runs ServerSaveTask on a plain thread so the sort and database writes stay off the
        // calling thread.
        new Thread(new ServerSaveTask(this)).start();
    }

    /**
     * 速度测试
     *
     * @param serverEntity   服务器
     * @param timeout        超时时间
     * @param times          测试次数
     * @param isBackup       是否测试备用线路
     * @param findBandWidith 测试完成后是否保存服务器列表
     */
    final void testSpeedWithRetry(ServerEntity serverEntity, int times, int timeout, boolean isBackup, boolean findBandWidith) {
        // Makes times TCP connects, 100 ms apart, to the primary or backup test address and
        // records the average and the largest connect time. The first failed connect on the
        // primary restarts the whole test on the backup and returns, discarding the primary
        // results. Failures on the backup mark the server disabled, but the loop goes on.
        String testAddr;//测试地址

        if (!isBackup) {
            testAddr = serverEntity.getSpeed_test_addr();
        } else {
            testAddr = serverEntity.getSpeed_test_addr_backup();
        }
        long maxDelay = 0;
        long total_delay = 0;
        for (int i = 0; i < times; i++) {
            // 每个间隔是100毫秒
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Socket dest = new Socket();
            try {
                dest.setTcpNoDelay(true);
                long start = System.currentTimeMillis();
                dest.connect(new InetSocketAddress(testAddr, serverEntity.getSpeed_test_port()), timeout);
                // Clamping to 1 keeps a sub-millisecond success from adding 0, because a
                // total_delay of 0 is read below as "no connect succeeded".
                long delay = Math.max(1, System.currentTimeMillis() - start);// 连接成功至少记1毫秒
                maxDelay = Math.max(delay, maxDelay);
                Logger.log(serverEntity.getSpeed_test_addr() + "--《》《》《》《》《延迟" + delay);
                total_delay += delay;
            } catch (IOException e) {
                e.printStackTrace();

                if (!isBackup) {
                    testSpeedWithRetry(serverEntity, times, timeout, true, findBandWidith);
                    return;
                } else {

                    serverEntity.setEnable(false);
                }
            } finally {
                try {
                    dest.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        if (0 != total_delay) {
            // Divides by all tries, failures included. On the backup, successes of 40 and 60 ms
            // out of 5 tries give a total of 100 and an avgPing of 20.
            int avgPing = (int) (1.0 * total_delay / times);
            Logger.log("total==>" + total_delay + "---ava>" + avgPing + "    max" + maxDelay);

            serverEntity.setDelay(avgPing);
            serverEntity.setMax_ping((int) maxDelay);
            // Records which address answered; measureBandwidth later connects to this address.
            serverEntity.setConnectHoast(testAddr);
        } else {

            // 9999 marks a server that never answered and sorts it last under
            // ServerDelayComparator.
            serverEntity.setDelay(9999);
            serverEntity.setMax_ping(9999);
            serverEntity.setConnectHoast(null);
        }
        //更改服务器列表
        listener.onPingTested(servers);

        // Only the call made with findBandWidith true saves the list. The 600 ms sleep runs before
        // the save thread starts, and an interrupt during the sleep skips the save.
        if (findBandWidith) {
            try {
                Thread.sleep(600);
                saveServersAsync();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 测量带宽
     *
     * @param server   服务器
     * @param timeout  超时时间
     * @param limit    测量时间（毫秒）
     * @param isBackup 是否使用备用线路
     */
    public void measureBandwidth(ServerEntity server, int timeout, int limit, boolean isBackup) {
        // Connects to the address that answered the ping test, or to the backup when isBackup is
        // true. It reads 512-byte blocks until the stream ends or limit ms have passed, then turns
        // the byte count into a rate. Progress is pushed as a percentage of limit, and the calling
        // thread is blocked for the whole test.
        testing = true;
        long start = System.currentTimeMillis();
        // This is null after a failed ping test. InetSocketAddress then throws
        // IllegalArgumentException, the general catch swallows it, and a bandwidth of 0 is
        // reported.
        connectAddr = server.getConnectHoast();
        connectPort = server.getSpeed_test_port() + "";

        //如果用备用线路才换地址
        if (isBackup) {
            connectAddr = server.getSpeed_test_addr_backup();
            Logger.log("连备用地址" + connectAddr);
        }

        int total = 0;
        Socket dest = new Socket();
        try {
            dest.connect(new InetSocketAddress(connectAddr, server.getSpeed_test_port()), timeout);
            // start is reset after connecting, so the rate counts only transfer time and not
            // connect time.
            start = System.currentTimeMillis();
            byte[] bytes = new byte[512];
            int recv_current = 0;
            int last_process = 0;
            int elapsed = 0;
            while (true) {

                recv_current = dest.getInputStream().read(bytes, 0, bytes.length);
                if (recv_current > 0) {
                    total += recv_current;
                    long time = System.currentTimeMillis() - start;
                    double e = time;
                    // For example, 1500 ms into a 3000 ms test gives 50.
                    int process = (int) ((e / limit) * 100);
                    elapsed = process - last_process;
                    if (process == last_process) {
                        continue;
                    }

                    server.setTestProgress(process);
                    //更改服务器列表
                    listener.onTestProgress(servers);
                    // The loop ends once elapsed time passes limit, even while data is still
                    // arriving; a read that returns -1 at end of stream also ends it.
                    if (!(e > limit)) {
                        last_process = elapsed;
                        continue;
                    }
                }
                //读完或超过测量时间时结束
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Only a failure on the primary address retries on the backup. A failure on the backup
            // falls through and reports the bytes received so far.
            if (!connectAddr.equals(server.getSpeed_test_addr_backup())) {
                server.setTestProgress(0);
                //备用线路测量并报告结果
                measureBandwidth(server, timeout, limit, true);
                return;
            }
        } catch (Exception e) {
            //忽略其他异常
        } finally {
            try {
                dest.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        long end = System.currentTimeMillis();
        Logger.log(testing + "总大小" + total + "---" + (end - start));

        server.setTestProgress(100);
        //总大小 除以时间（至少记1毫秒）
        double bandwidth = ((total * 8.0 / 1024.0) / Math.max(1, end - start) * 1000);
        server.setBandKbps((int) bandwidth);

        // Stored in megabits with one decimal, so 4096 becomes 4.096, which rounds to 4.1.
        server.setBandwidth(new BigDecimal(bandwidth / 1000).setScale(1, BigDecimal.ROUND_HALF_DOWN).floatValue());

        listener.onBandwidthTested(servers);
        testing = false;
        Logger.log((end - start) + "  bandwidth is -------" + bandwidth / 1000 + "Mbps. ");
    }
}
