package examples;

import com.altenex.youchangsdk.AlteNexSDK;
import com.altenex.youchangsdk.Host;
import com.evdavan.sdktv.SdkTvHost;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A game's use of AlteNexSDK on one platform, with the stand-in apps of that platform:
 * mvn -q test -Dtest=AlteNexSdkExample -Daltenex.spid=10002 -Daltenex.amount=5 [-Daltenex.pays=true]
 * (spids 10001-10004, 10006, 10007; amounts 1, 5, 10, 20, 50 yuan; the stores answer unpaid unless
 * altenex.pays is true). Prints each handle's answer and the reports the stats server received.
 */
@RunWith(RobolectricTestRunner.class)
public class AlteNexSdkExample {
    @Rule
    public final SdkTvHost sdkTv = new SdkTvHost();

    @Test
    public void run() throws Exception {
        int spid = Integer.getInteger("altenex.spid", 10001);
        int amount = Integer.getInteger("altenex.amount", 5);
        Host host = new Host();
        // An appid one above Host.APPID. If the constructor throws, only its message is printed
        // and the run goes on with a correct sdk.
        try {
            new AlteNexSDK(host.game, spid, Host.APPID + 1, host.game.getPackageName());
        } catch (RuntimeException e) {
            System.out.println("appid " + (Host.APPID + 1) + ": " + e.getMessage());
        }
        AlteNexSDK sdk = host.sdk(spid);
        // Switched before any call on sdk, so every store answer in this run comes back paid.
        if (Boolean.getBoolean("altenex.pays")) {
            host.pays();
        }
        System.out.println("spid " + spid + ", appid " + Host.APPID);
        sdk.initService(host);
        System.out.println("initService: " + host.next());
        sdk.getUser(host);
        System.out.println("getUser: " + host.next());
        sdk.payMent(amount, host);
        System.out.println("payMent(" + amount + "): " + host.next());
        sdk.destroy();
        System.out.println("destroy");

        // the reports come on their own threads: wait until none has come for 300 ms
        int seen = -1;
        // seen starts at -1, so at least one round always runs. The loop ends once the count stays
        // the same across one 300 ms sleep, or after 50 rounds (about 15 s).
        for (int i = 0; i < 50 && seen != host.stats.reports().size(); i++) {
            seen = host.stats.reports().size();
            Thread.sleep(300);
        }
        for (Map<String, String> report : host.stats.reports()) {
            System.out.println("stats server: " + report);
        }
    }
}
