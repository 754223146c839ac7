// Stand-in for Qiniu happy-dns (not served): the system resolver (AndroidDnsServer; c() = defaultResolver()).
package com.qiniu.a.a.b;

import com.qiniu.a.a.d_2;

public final class a_2 implements d_2 {
    public static d_2 c() {
        return new a_2();
    }
}
