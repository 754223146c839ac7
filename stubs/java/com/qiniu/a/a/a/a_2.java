// Stand-in for Qiniu happy-dns (not served): the HTTP DNS resolver (DnspodFree).
package com.qiniu.a.a.a;

import com.qiniu.a.a.d_2;

public final class a_2 implements d_2 {
}
