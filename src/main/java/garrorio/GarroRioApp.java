package garrorio;

import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application: a single frame showing the GarroRioView.
 */
public class GarroRioApp extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {
        show(new GarroRioView(this));
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        launch(GarroRioApp.class, args);
    }
}
