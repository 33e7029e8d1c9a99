/*
 * Entry point: it loads config.properties, refuses to run with a file of the wrong version, warns
 * when the file cannot be read, and then builds the window and starts the game loop.
 */
package proto2.game;

import java.awt.Frame;

import javax.swing.JOptionPane;

/*
 * Main class
 */
public class Main {

    private static final String PLEASE_UPDATE = "Please, update your \"config.properties\" file and relaunch the game.";
    private static final String DEFAULT_PROPERTIES = "No  \"config.properties \" file, default properties will be used.";

    public static void main(String args[]) {

        // load properties
        if (PropertiesLoader.loadProperties()) {
            // A file with no "version" key leaves the version at -1, so it is rejected here too.
            if (!PropertiesLoader.isLatestVersionLoaded()) {
                // force the upgrade
                JOptionPane.showMessageDialog(new Frame(),
                        PLEASE_UPDATE);
                System.exit(-1);
            }
        } else {
            JOptionPane.showMessageDialog(new Frame(),
                    DEFAULT_PROPERTIES);
        }


        // instanciate the Game (rendering engine)
        Game g = new Game();
        // start rendering engine game loop
        g.startGame();

    }
}
