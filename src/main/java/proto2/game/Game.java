package proto2.game;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;

import javax.swing.JFrame;
import javax.swing.JPanel;

import proto2.engine.Engine;
import proto2.engine.GameObject;
import proto2.engine.GameObjectManager;
import proto2.engine.Timer;
import proto2.engine.Vector2f;
import proto2.engine.system.CameraSystem;
import proto2.engine.system.EventSystem;
import proto2.engine.system.InputSystem;
import proto2.engine.system.RenderSystem;
import proto2.engine.system.TimeSystem;
import proto2.game.component.CharacterManagerComponent;

/*
 * Game canvas, window and main loop
 */
public class Game extends Canvas implements Runnable {

    /**
     * Null until startGame runs, so the loop thread is created at most once.
     */
    private Thread mThread; // the game loop runs on this thread
    private Timer mTimer;
    private Engine mEngine;
    private BufferStrategy mStrategy;
    private int mWidth = 800;
    private int mHeight = 600;

    public Game() {
        JFrame container;

        // create a frame to contain game
        container = new JFrame("Passive pleasure");

        // get hold the content of the frame
        JPanel panel = (JPanel) container.getContentPane();

        // set up the resolution of the game
        panel.setPreferredSize(new Dimension(mWidth, mHeight));
        // Null layout lets the canvas keep the exact bounds set below.
        panel.setLayout(null);

        // set up canvas size (this) and add to the panel
        setBounds(0, 0, mWidth, mHeight);
        // The canvas must be in a displayable frame before createBufferStrategy is called, so this
        // add and the pack/setVisible below come first.
        panel.add(this);

        // Tell AWT not to bother repainting canvas since that will
        // be done using graphics
        setIgnoreRepaint(true);

        // finally pack all the components needed
        container.pack();

        // disallow resizing
        container.setResizable(false);
        // make the window visible
        container.setVisible(true);


        // handle exit
        container.addWindowListener(
                new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        // Exits the whole JVM, which also stops the endless loop thread.
                        System.exit(0);
                    }
                });

        // request focus
        requestFocus();

        // create buffer strategy for animation
        createBufferStrategy(2);
        // Taken before initEngine because the RenderSystem is built from this strategy; moving
        // initEngine earlier would hand it null.
        mStrategy = this.getBufferStrategy();
        initEngine();

        // Inputs and world need a live engine, so they follow initEngine.
        bindInputs();
        populateWorld();
    }

    private void bindInputs() {
        addKeyListener(
                new KeyListener() {

                    @Override
                    public void keyTyped(KeyEvent e) {
                    }

                    @Override
                    public void keyReleased(KeyEvent e) {
                        // Key events arrive on the AWT thread; they are only queued here and
                        // consumed by the input system inside the loop.
                        mEngine.getInputSystem().enqueueEvent(new InputSystem.InputEvent(e.getKeyCode(), false));
                    }

                    @Override
                    public void keyPressed(KeyEvent e) {
                        mEngine.getInputSystem().enqueueEvent(new InputSystem.InputEvent(e.getKeyCode(), true));
                    }
                });

    }

    /**
     * Creates the starting objects through the engine's object manager; each name passed to
     * addGameObject selects what the factory builds.
     */
    private void populateWorld() {


        GameObjectManager gom = mEngine.getGameObjectManager();

        // adds a platform
        GameObject platform1 = gom.addGameObject("platform");
        // Location, width and height are set as attributes after creation, so the object exists
        // before its geometry is known.
        platform1.setAttribute("location", new Vector2f(250.0f, 500.0f));
        platform1.setAttribute("width", 500f);
        platform1.setAttribute("height", 20f);

        // adds the hero
        GameObject hero = gom.addGameObject("hero");
        hero.setAttribute("location", new Vector2f());
        hero.setAttribute("respawn", new Vector2f(0, 0));

        // adds the water character
        GameObject water = gom.addGameObject("water");
        water.setAttribute("location", new Vector2f(50, 50));
        water.setAttribute("respawn", new Vector2f(0, 0));

        // adds the earth character
        GameObject earth = gom.addGameObject("earth");
        earth.setAttribute("location", new Vector2f(80, 70));
        earth.setAttribute("respawn", new Vector2f(0, 0));

        // adds the air character
        GameObject air = gom.addGameObject("air");
        air.setAttribute("location", new Vector2f(90, 90));
        air.setAttribute("respawn", new Vector2f(0, 0));

        // adds the fire character
        GameObject fire = gom.addGameObject("fire");
        fire.setAttribute("location", new Vector2f(100, 100));
        fire.setAttribute("respawn", new Vector2f(0, 0));

        // adds the character manager
        GameObject characterManager = gom.addGameObject("character_manager");
        // set all characters
        CharacterManagerComponent cmComponent = characterManager.findChildByClass(CharacterManagerComponent.class);
        // The manager is linked to characters by id, so every character must already be added
        // before these calls.
        cmComponent.setHero(hero.getId());
        cmComponent.setWater(water.getId());
        cmComponent.setEarth(earth.getId());
        cmComponent.setAir(air.getId());
        cmComponent.setFire(fire.getId());
        // set initial user character
        cmComponent.setUserCharacter(hero.getId());


        // adds a pit
        GameObject pit = gom.addGameObject("pit");
        pit.setAttribute("location", new Vector2f(250.0f, 300.0f));


        // adds a cloud
        GameObject cloud = gom.addGameObject("cloud");
        cloud.setAttribute("location", new Vector2f(250.0f, 200.0f));


        // A wide strip far below the platform (y 1000, 10000 wide) so anything that falls off
        // lands in it.
        GameObject killBottom = gom.addGameObject("kill_zone");
        killBottom.setAttribute("location", new Vector2f(0, 1000));
        killBottom.setAttribute("width", 10000f);
        killBottom.setAttribute("height", 100f);
        killBottom.setAttribute("display", true);


    }

    /**
     * Order matters: later systems receive the engine and may rely on ones set before them, and
     * the render system needs mStrategy to already exist.
     */
    private void initEngine() {
        // create engine instance
        mEngine = new Engine();

        // set systems
        mEngine.setTimeSystem(new TimeSystem(mEngine));
        // then ObjectFactory
        mEngine.setObjectFactory(new MyObjectFactory(mEngine));
        // then GOM
        mEngine.setGameObjectManager(new GameObjectManager(mEngine));
        // then RenderSystem
        mEngine.setRenderSystem(new RenderSystem(mStrategy, mEngine));
        // Sized to the canvas so drawing matches the 800x600 window.
        mEngine.getRenderSystem().setup(mWidth, mHeight);
        // input system
        mEngine.setInputSystem(new InputSystem(mEngine));
        // camera system
        mEngine.setCameraSystem(new CameraSystem(mEngine));
        mEngine.getCameraSystem().setup(mWidth, mHeight);
        // event system
        mEngine.setEventSystem(new EventSystem(mEngine));
    }

    /**
     * Start the game's main loop
     */
    public void startGame() {
        // start game loop once
        if (mThread == null) {
            // The loop runs on its own thread so the constructor and AWT event thread are not
            // blocked.
            mThread = new Thread(this);
            mThread.start();
        }
    }

    @Override
    public void run() {

        // timer measuring the time elapsed between loop iterations
        mTimer = new Timer();

        // No exit condition and no sleep; the loop runs until the window closes and System.exit
        // ends it.
        while (true) {
            // update the timer
            mTimer.update();

            // update time system
            mEngine.getTimeSystem().update(mTimer.getElapsedTimeInSeconds());

            // get current elapsed time
            float elapsedTime = mEngine.getTimeSystem().getElapsedTime();

            // update object factory
            mEngine.getObjectFactory().update(elapsedTime);

            // update input system
            mEngine.getInputSystem().update(elapsedTime);

            // update event system
            mEngine.getEventSystem().update(elapsedTime);

            // update object manager
            mEngine.getGameObjectManager().update(elapsedTime);

            // update camera system
            mEngine.getCameraSystem().update(elapsedTime);

            // last but not least... render world
            mEngine.getRenderSystem().update(elapsedTime);
        }
    }
}
