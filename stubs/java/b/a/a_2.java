// Stand-in for the PermissionsDispatcher runtime (not served): PermissionRequest, under the names the code calls.
package b.a;

public interface a_2 {
    /** 继续申请权限（proceed） */
    void a();

    /** 放弃申请（cancel） */
    void b();
}
