package com.cylara.acsdk.helper;

import android.os.Handler;
import android.os.Message;

import com.cylara.utils.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

/**
 * Finds the largest packet size that reaches an address unfragmented, by running parallel pings.
 */
public class MtuTester {

    /**
     * It is volatile because Pinger threads write it and searchMtu reads it after await.
     */
    private volatile int mtu;
    private final String address;
    /**
     * Each searchMtu call replaces the latch, so a tester runs one search at a time.
     */
    private CountDownLatch latch;

    public MtuTester(String address) {
        this.address = address;
    }

    public static CountDownLatch latchOf(MtuTester tester) {
        return tester.latch;
    }

    public static String addressOf(MtuTester tester) {
        return tester.address;
    }

    public static int mtuOf(MtuTester tester) {
        return tester.mtu;
    }

    public static List<Pattern> patterns() {
        return REPLY_PATTERNS;
    }

    public static int setMtu(MtuTester tester, int mtu) {
        tester.mtu = mtu;
        return mtu;
    }

    private final static List<Pattern> REPLY_PATTERNS = createPatterns();

    private static List<Pattern> createPatterns() {
        ArrayList<Pattern> list = new ArrayList<>();
        list.add(Pattern.compile(".*bytes from.*"));
        list.add(Pattern.compile(".*Frag needed and DF set.*"));
        list.add(Pattern.compile(".*Message too long.*"));
        return list;
    }

    /**
     * @return MTU if successful
     */
    public int findMtu() {
        // (1490-1300)/5 = 38 pings, for sizes 1490, 1485 … 1305.
        return searchMtu(1300, 1490, 5);
    }


    public class Pinger implements Runnable {
        public final int size;

        public Pinger(int size) {
            this.size = size;
        }

        @Override
        public void run() {
            // Three probes 0.2 s apart, each waiting 1 s for a reply. Size 1490 sends a 1462-byte
            // payload.
            StringBuilder stringBuilder = new StringBuilder("ping -c 3 -i 0.2 -W 1 ");
            // payload size excludes the ICMP (8) and IP (20) headers; fragmentation is forbidden
            stringBuilder.append("-s ").append(size - (8 + 20)).append(" ");
            stringBuilder.append("-M do ")
                    .append(address);
            BufferedReader reader = null;
            Process p = null;
            try {
                Log.info("MTUTest", "ping " + address + " " + size);
                // The command is split on spaces, so address must not contain any.
                p = Runtime.getRuntime().exec(stringBuilder.toString().split(" "));
                InputStream is = p.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null) {
                    for (Pattern pattern : patterns()) {
                        if (pattern.matcher(line).matches()) {
                            // Only a reply line ends the probe early. Lines matching the other
                            // patterns fall through, and reading continues.
                            if (line.contains("bytes from")) {
                                Log.info("MTUTest", line = "address:" + address + ", mtu:" + size);
                                synchronized (MtuTester.this) {
                                    if (size > mtu) {
                                        mtu = size;
                                    }
                                }
                                // Every path counts down exactly once, so await in searchMtu
                                // returns. The Error path counts down before rethrowing.
                                latchOf(MtuTester.this).countDown();
                                com.cylara.utils.FileUtils.closeQuietly(reader);
                                p.destroy();
                                return;
                            }
                        }
                    }
                }
                latchOf(MtuTester.this).countDown();
                com.cylara.utils.FileUtils.closeQuietly(reader);
                p.destroy();
            } catch (Exception e) {
                Log.error("MTUTest", e.toString());
                e.printStackTrace();
                latchOf(MtuTester.this).countDown();
                com.cylara.utils.FileUtils.closeQuietly(reader);
                if (p != null) {
                    p.destroy();
                }
            } catch (Error e) {
                latchOf(MtuTester.this).countDown();
                com.cylara.utils.FileUtils.closeQuietly(reader);
                if (p != null) {
                    p.destroy();
                }
                throw e;
            }
        }
    }

    // Pings with decreasing packet sizes in parallel and keeps the largest size that got a reply
    public int searchMtu(int min, int max, int step) {
        try {
            int count = (max - min) / step;
            // The count equals the number of threads. If max-min < step, the count is 0, await
            // returns at once, and mtu stays 0.
            latch = new CountDownLatch(count);
            for (int i = 0, size = max; i < count; i++, size -= step) {
                new Thread(new Pinger(size)).start();
            }
            latch.await();
        } catch (Exception e) {
            Log.error("MTUTest", e.toString());
            e.printStackTrace();
        }
        // 0 means no size got a reply. After an interrupt, this returns whatever size was found so
        // far.
        return mtu;
    }

    private static boolean running;

    private static void runTest(Handler handler) {
        // the hosts to ping: the setting acsdk.mtuHosts (a system property), by default the code's two
        String[] addr = System.getProperty("acsdk.mtuHosts", "8.8.8.8,www.baidu.com").split(",");
        // Hosts are tried in order, and the first one with a reply ends the loop.
        for (String a : addr) {
            MtuTester tester = new MtuTester(a);
            int mtu = tester.findMtu();
            if (mtu > 0) {
                TraceHelper.getInstance().add("MTUTest:" + a + "," + mtu);
                // The message has what=1008 and arg1=mtu.
                handler.sendMessage(Message.obtain(null, 1008, mtu, 0));
                break;
            }
        }
        // The flag is cleared only after every host was tried, so start ignores calls until then.
        running = false;
    }

    public static void start(Handler handler) {
        if (!running) {
            running = true;
            new Thread(() -> runTest(handler)).start();
        }
    }
}
