// Stand-in for Umeng share's WeChat mini-program card: a web card plus the page path and program id.
package com.umeng.socialize.media;

public class UMMin extends UMWeb {
    public String path, userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
