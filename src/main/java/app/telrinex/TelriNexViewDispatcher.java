/*
 * Final class holding one static dispatch method for a TelriNexView and an object.
 */
package app.telrinex;

public final class TelriNexViewDispatcher {

    public static void dispatch(TelriNexView dating, Object object) {
    }

}
