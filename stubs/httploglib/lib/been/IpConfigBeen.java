// Stand-in for the HTTP debug-log module's server address entry.
package httploglib.lib.been;

public class IpConfigBeen {
    public final String url;
    public final String name;
    public final boolean select;

    public IpConfigBeen(String url, String name, boolean select) {
        this.url = url;
        this.name = name;
        this.select = select;
    }
}
