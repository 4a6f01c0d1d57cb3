/*
 * Navigation contract implemented by BaseActivity: start another activity by class, optionally
 * with a Bundle or for a result code, optionally finishing the caller.
 */
package com.nordero.woniu.base;

import android.os.Bundle;

public abstract interface IActivity {

    void  startActivity(Class<?> cls,boolean ifFinish);
    void  startActivity(Class<?> cls);
    void  startActivity(Class<?> cls, Bundle bundle,boolean ifFinish);

    void  startActivityForResult(int requestCode);
    void  startActivityForResult(int requestCode, Class<?> cls,boolean ifFinish);
    void  startActivityForResult(int requestCode, Class<?> cls);
    void  startActivityForResult(int requestCode, Class<?> cls, Bundle bundle);
}
