package cinderella.uzo.ins3;

import com.facebook.soloader.SoLoader;

/**
 * The App that Robolectric starts for the tests and the start command: SoLoader goes to test mode
 * first, as Fresco needs on a JVM, then App starts as it is.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
