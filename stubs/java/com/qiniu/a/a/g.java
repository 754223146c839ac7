// Stand-in for Qiniu happy-dns (not served): the network the lookups run on (NetworkInfo; b = normal).
package com.qiniu.a.a;

public final class g {
    public static final g b = new g();
}
