// Stand-in for Tencent GDT's com.qq.e.comm.util.AdError, the error passed to the no-ad callbacks.
// The code uses it only as a parameter type, and the stand-in ads never fail, so it is empty.
package com.qq.e.comm.util;

/**
 * Empty here, unlike GDT's AdError, which carries an error code and a message.
 */
public class AdError {
}
