// Stand-in for the HTTP debug-log module: keeps the server address list and a log of HTTP transactions in memory.
package lib.util;

import android.content.Context;
import android.util.Log;

import httploglib.lib.been.IpConfigBeen;
import lib.data.HttpTransaction;

import java.util.ArrayList;
import java.util.List;

public class TestLibUtil {
    private static final TestLibUtil INSTANCE = new TestLibUtil();
    private final List<IpConfigBeen> mIpSwitchs = new ArrayList<>();
    private final List<HttpTransaction> mTransactions = new ArrayList<>();

    public static TestLibUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void initIpSwitchs(Context context, List<IpConfigBeen> ips) {
        mIpSwitchs.clear();
        mIpSwitchs.addAll(ips);
    }

    public synchronized void sendmessage(HttpTransaction transaction) {
        mTransactions.add(transaction);
        Log.d("TestLibUtil", transaction.toString());
    }
}
