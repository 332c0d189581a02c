/*
 * Stand-in servers for what the app talks to, all on loopback addresses: the content API (smart./tablet.devices
 * bootstrap hosts, /smartAPI), the media host (HLS playlists, SRT subtitles, placeholder images), the socket.io push
 * server, the viewing statistics server and the SMTP server that keeps the error reports. This class starts them.
 *
 * Each server listens at the address that stubs/hosts maps its host name to (the file the app's JVM gets as
 * -Djdk.net.hosts.file), on the port its URL implies. Usage: StandIns [data file] [hosts file], or the system
 * properties standins.data and standins.hosts (defaults: stubs/data/catalogue.json, stubs/hosts).
 */
package ua.solletec.stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandIns {
    public static final String SMART_HOST = "smart.devices.video-provider.example";
    public static final String TABLET_HOST = "tablet.devices.video-provider.example";
    public static final String PUSH_HOST = "push.video-provider.example";
    public static final String STAT_HOST = "stat.video-provider.example";
    public static final int STAT_PORT = 8080;
    public static final String MEDIA_HOST = "media.video-provider.example";
    /** The app's own SMTP server name and port (Constants.SMTP_HOST, SMTP_PORT). */
    public static final String MAIL_HOST = "smtp.mailhost.example";
    public static final int MAIL_PORT = 25;

    private final Catalogue mCatalogue;
    private final MailServer mMail;
    private final StatServer mStat;
    private final PushServer mPush;
    private final MediaHost mMedia;
    private final ContentApi mApi;

    private StandIns(Path dataFile, Path hostsFile) throws IOException {
        Map<String, InetAddress> hosts = readHosts(hostsFile);
        mCatalogue = Catalogue.load(dataFile);
        mMail = new MailServer(address(hosts, MAIL_HOST), MAIL_PORT);
        mStat = new StatServer(address(hosts, STAT_HOST), STAT_PORT);
        mPush = new PushServer(address(hosts, PUSH_HOST), 80, mCatalogue);
        mMedia = new MediaHost(address(hosts, MEDIA_HOST), 80, mCatalogue);
        InetAddress api = address(hosts, SMART_HOST);
        if (!api.equals(address(hosts, TABLET_HOST))) {
            throw new IllegalArgumentException(SMART_HOST + " and " + TABLET_HOST + " must share one address");
        }
        mApi = new ContentApi(api, 80, mCatalogue, mPush, mStat, mMail);
    }

    public static StandIns start(Path dataFile, Path hostsFile) throws IOException {
        StandIns standIns = new StandIns(dataFile, hostsFile);
        standIns.mMail.start();
        standIns.mStat.start();
        standIns.mPush.start();
        standIns.mMedia.start();
        standIns.mApi.start();
        return standIns;
    }

    public void stop() {
        mApi.stop();
        mMedia.stop();
        mPush.stop();
        mStat.stop();
        mMail.stop();
    }

    public MailServer mail() {
        return mMail;
    }

    public StatServer stat() {
        return mStat;
    }

    public MediaHost media() {
        return mMedia;
    }

    /** The API requests, as "method?query", in the order they came. */
    public List<String> asked() {
        return mApi.asked();
    }

    /** Lines of "address name [name...]"; only loopback addresses are taken. */
    static Map<String, InetAddress> readHosts(Path hostsFile) throws IOException {
        Map<String, InetAddress> hosts = new HashMap<>();
        for (String line : Files.readAllLines(hostsFile, StandardCharsets.UTF_8)) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            if (words.length < 2) {
                continue;
            }
            InetAddress address = InetAddress.getByName(words[0]);
            if (!address.isLoopbackAddress()) {
                throw new IllegalArgumentException("not a loopback address: " + line);
            }
            for (int i = 1; i < words.length; i++) {
                hosts.put(words[i], address);
            }
        }
        return hosts;
    }

    private static InetAddress address(Map<String, InetAddress> hosts, String name) {
        InetAddress address = hosts.get(name);
        if (address == null) {
            throw new IllegalArgumentException("the hosts file names no address for " + name);
        }
        return address;
    }

    public static void main(String[] args) throws Exception {
        Path data = Paths.get(args.length > 0 ? args[0] : System.getProperty("standins.data", "stubs/data/catalogue.json"));
        Path hosts = Paths.get(args.length > 1 ? args[1] : System.getProperty("standins.hosts", "stubs/hosts"));
        final StandIns standIns = start(data, hosts);
        Runtime.getRuntime().addShutdownHook(new Thread(standIns::stop));
        System.out.println("stand-ins running with " + data + " (" + hosts + "); Ctrl-C stops them");
        Thread.currentThread().join();
    }
}
