/*
 * Builds game objects by name. getGameObject matches the requested name against the string
 * constants below and assembles a new GameObject from render, physics, power and character
 * components set up for that kind. Character kinds take gravity, jump and movement values from
 * PropertiesLoader, keyed by the same constant. Pits, clouds, platforms and kill zones carry their
 * own drawing code and bounding boxes, which anonymous component subclasses resize or recategorise
 * when an ATTR_UPDATED event names a changed attribute. Each built object is named after its kind
 * and updated once with a zero step; an unknown name yields null.
 */
package proto2.game;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Toolkit;

import proto2.engine.BoundingBox;
import proto2.engine.Engine;
import proto2.engine.Event;
import proto2.engine.GameComponent;
import proto2.engine.GameObject;
import proto2.engine.ICollidable;
import proto2.engine.IDrawable;
import proto2.engine.IObjectFactory;
import proto2.engine.VariantMap;
import proto2.engine.Vector2f;
import proto2.game.component.CharacterComponent;
import proto2.game.component.CharacterManagerComponent;
import proto2.game.component.CharacterManagerRenderComponent;
import proto2.game.component.CloudComponent;
import proto2.game.component.FPSRenderComponent;
import proto2.game.component.MergeableCharacterComponent;
import proto2.game.component.MergedCharacterComponent;
import proto2.game.component.PhysicsComponent;
import proto2.game.component.PitComponent;
import proto2.game.component.PowerComponent;
import proto2.game.component.RenderComponent;
import proto2.game.component.RigidBodyComponent;
import proto2.game.component.UserInputCharacterManagerComponent;

public class MyObjectFactory extends IObjectFactory {

    /**
     * Each kind name is the key accepted by getGameObject and becomes the name of the object it
     * builds. For character kinds it is also the key passed to PropertiesLoader.
     */
    public final static String HERO = "hero";

    /**
     * The four basic elements each get a MergeableCharacterComponent whose type matches the
     * element.
     */
    public final static String WATER = "water";
    public final static String EARTH = "earth";
    public final static String AIR = "air";
    public final static String FIRE = "fire";

    /**
     * The combined kinds get a MergedCharacterComponent instead of a mergeable one, but are
     * otherwise built like the basic elements.
     */
    public final static String LAVA = "lava";
    public final static String LIGHTNING = "lightning";
    public final static String STEAM = "steam";
    public final static String STORM = "storm";
    public final static String PLANT = "plant";

    /**
     * The manager object carries the character-manager logic, user input, and the GUI and FPS
     * renderers rather than a body of its own.
     */
    public final static String CHARACTER_MANAGER = "character_manager";

    public final static String PLATFORM = "platform";

    public final static String PIT = "pit";

    public final static String CLOUD = "cloud";

    public final static String KILL_ZONE = "kill_zone";

    /**
     * Values passed to setZOrder. In this factory, characters use 3; pits, platforms, clouds and
     * kill zones use 2; the manager's GUI renderers use 10.
     */
    public final static int ZORDER_BACKGROUND = 0;
    public final static int ZORDER_WORLD = 1;
    public final static int ZORDER_WORLD_INTERACTIVE = 2;
    public final static int ZORDER_CHARACTER = 3;
    public final static int ZORDER_GUI = 10;

    public final static float POWER_BB_WIDTH = 100;

    /**
     * The engine is handed to the superclass, and every object and component built here receives
     * it back through getEngine().
     */
    public MyObjectFactory(final Engine engine) {
        super(engine);
    }

    @Override
    public GameObject getGameObject(String name) {
        // go stays null unless one of the branches below matches the name exactly. The comparison
        // is case-sensitive, since it uses equals.
        GameObject go = null;

        // The hero has a sprite, a 40 by 50 character box, and treats water as an OBSTACLE. It
        // gets neither a mergeable nor a power component, so it has no element type or power area.
        if (name.equals(HERO)) {
            /* Hero */
            go = new GameObject(getEngine());

            RenderComponent renderComponent = new RenderComponent(getEngine());
            renderComponent.setDrawable(
                new Sprite(
                    Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/hero.png"))
                )
            );
            renderComponent.setZOrder(ZORDER_CHARACTER);

            go.add(renderComponent);

            RigidBodyComponent rigidBodyComponent = new RigidBodyComponent(getEngine());
            rigidBodyComponent.addBoundingBox(
                new BoundingBox(40, 50, ICollidable.Category.CHARACTER)
            );
            // OBSTACLE kinds set no water gravity or water movement velocity, unlike the SWIM and
            // SINK kinds.
            rigidBodyComponent.setInWaterBehaviour(RigidBodyComponent.InWaterBehaviour.OBSTACLE);
            rigidBodyComponent.setGravity(PropertiesLoader.getGravity(HERO));
            rigidBodyComponent.setJumpVelocity(PropertiesLoader.getJumpVelocity(HERO));
            rigidBodyComponent.setMovementVelocity(PropertiesLoader.getMovementVelocity(HERO));

            go.add(rigidBodyComponent);

            // The hero keeps the CharacterComponent's default in-water action; only fire and lava
            // set DIE.
            CharacterComponent characterComponent = new CharacterComponent(getEngine());

            go.add(characterComponent);

        } else if (name.equals(PLATFORM)) {
            /* Platform */
            go = new GameObject(getEngine());

            // Declared final so the anonymous drawable below can read the width and height
            // attributes through it.
            final RenderComponent renderComponent = new RenderComponent(getEngine());
            renderComponent.setDrawable(new IDrawable() {
                public void draw(Graphics2D g) {
                    Float width = renderComponent.getAttribute("width", Float.class);
                    Float height = renderComponent.getAttribute("height", Float.class);
                    // Nothing is drawn until both width and height attributes exist. With width
                    // 300 and height 20, the outline is drawRect(-150, -10, 300, 20), centered on
                    // the origin.
                    if (width != null && height != null) {
                        g.setColor(Color.MAGENTA);
                        g.drawRect(
                            (int)(-width/2),
                            (int)(-height/2),
                            width.intValue(),
                            height.intValue()
                        );
                    }
                }
            });
            renderComponent.setZOrder(ZORDER_WORLD_INTERACTIVE);

            go.add(renderComponent);

            // The box starts with no size and tracks the platform's width and height attributes.
            // It is final so the anonymous PhysicsComponent subclass can capture and resize it.
            final BoundingBox boundingBox = new BoundingBox();
            PhysicsComponent physicsComponent = new PhysicsComponent(getEngine()) {
                public void handleEvent(Event e) {
                    // The base handling runs first, and only then is the captured box resized to
                    // match.
                    super.handleEvent(e);

                    if (e.getName().equals("ATTR_UPDATED")) {
                        VariantMap values = e.getValues();
                        String attr = values.getValue("ATTR", String.class);

                        // Only width and height affect the box; ATTR_UPDATED events for any other
                        // attribute leave it unchanged.
                        if (attr.equals("width")) {
                            Float width = getAttribute("width", Float.class);
                            boundingBox.setWidth(width);
                        } else if (attr.equals("height")) {
                            Float height = getAttribute("height", Float.class);
                            boundingBox.setHeight(height);
                        }
                    }
                }
            };

            physicsComponent.addBoundingBox(boundingBox);

            go.add(physicsComponent);

        } else if (name.equals(CHARACTER_MANAGER)) {
            go = new GameObject(getEngine());
            // The manager object starts with a fresh Vector2f as its location attribute, since no
            // rigid body is attached to it.
            go.setAttribute("location", new Vector2f());

            CharacterManagerComponent cmComponent = new CharacterManagerComponent(getEngine());

            go.add(cmComponent);

            UserInputCharacterManagerComponent uicmComponent = new UserInputCharacterManagerComponent(getEngine());

            go.add(uicmComponent);

            CharacterManagerRenderComponent renderComponent = new CharacterManagerRenderComponent(getEngine());
            // Both GUI renderers on this object use ZORDER_GUI, the largest z-order value this
            // factory assigns.
            renderComponent.setZOrder(ZORDER_GUI);

            go.add(renderComponent);

            FPSRenderComponent fpsRenderComponent = new FPSRenderComponent(getEngine());
            // Whether the frame-rate overlay is shown comes from the properties file, not from a
            // constant.
            fpsRenderComponent.setDisplay(PropertiesLoader.getDisplayFPS());
            fpsRenderComponent.setZOrder(ZORDER_GUI);

            go.add(fpsRenderComponent);

        } else if (name.equals(WATER)) {
            /* Water */
            go = new GameObject(getEngine());

            RenderComponent renderComponent = new RenderComponent(getEngine());
            renderComponent.setDrawable(
                new Sprite(
                    Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/water.png"))
                )
            );
            renderComponent.setZOrder(ZORDER_CHARACTER);

            go.add(renderComponent);

            // The WATER type is what the merge rules in MergeableCharacterComponent see for this
            // character.
            MergeableCharacterComponent mergeableComponent = new MergeableCharacterComponent(getEngine());
            mergeableComponent.setType(MergeableCharacterComponent.MergeableType.WATER);

            go.add(mergeableComponent);

            // The power area is a square whose side comes from the properties. Its category is
            // IGNORE, so it is kept apart from the CHARACTER body box added below.
            float space = PropertiesLoader.getPowerBoundingBoxSize();

            PowerComponent powerComponent = new PowerComponent(getEngine());
            powerComponent.setPowerType(PowerComponent.PowerType.WATER);
            powerComponent.setPowerBoundingBox(
                new BoundingBox(space, space, ICollidable.Category.IGNORE)
            );

            go.add(powerComponent);

            // Water's body box is 27 by 50, narrower than the 40 by 50 used by the hero, air,
            // fire, lightning, storm and plant.
            RigidBodyComponent rigidBodyComponent = new RigidBodyComponent(getEngine());
            rigidBodyComponent.addBoundingBox(
                new BoundingBox(27, 50, ICollidable.Category.CHARACTER)
            );
            // SWIM kinds also get a water gravity and a water movement velocity. The latter is
            // taken from getWaterSlowDownCoefficient rather than a separate velocity setting.
            rigidBodyComponent.setInWaterBehaviour(RigidBodyComponent.InWaterBehaviour.SWIM);
            rigidBodyComponent.setGravity(PropertiesLoader.getGravity(WATER));
            rigidBodyComponent.setWaterGravity(PropertiesLoader.getWaterGravity(WATER));
            rigidBodyComponent.setJumpVelocity(PropertiesLoader.getJumpVelocity(WATER));
            rigidBodyComponent.setMovementVelocity(PropertiesLoader.getMovementVelocity(WATER));
            rigidBodyComponent.setWaterMovementVelocity(PropertiesLoader.getWaterSlowDownCoefficient(WATER));

            go.add(rigidBodyComponent);

            CharacterComponent characterComponent = new CharacterComponent(getEngine());

            go.add(characterComponent);

        } else if (name.equals(EARTH)) {
            /* Earth */
            go = new GameObject(getEngine());

            RenderComponent renderComponent = new RenderComponent(getEngine());
            renderComponent.setDrawable(
                new Sprite(
                    Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/earth.png"))
                )
            );
            renderComponent.setZOrder(ZORDER_CHARACTER);

            go.add(renderComponent);

            MergeableCharacterComponent mergeableComponent = new MergeableCharacterComponent(getEngine());
            // Earth follows the water recipe with its own sprite, type and properties.
            mergeableComponent.setType(MergeableCharacterComponent.MergeableType.EARTH);

            go.add(mergeableComponent);

            float space = PropertiesLoader.getPowerBoundingBoxSize();

            PowerComponent powerComponent = new PowerComponent(getEngine());
            powerComponent.setPowerType(PowerComponent.PowerType.EARTH);
            powerComponent.setPowerBoundingBox(
                new BoundingBox(space, space, ICollidable.Category.IGNORE)
            );

            go.add(powerComponent);

            // Earth uses a 39 by 39 square body box and SINK behaviour, and like SWIM it is given
            // water gravity and a water movement velocity.
            RigidBodyComponent rigidBodyComponent = new RigidBodyComponent(getEngine());
            rigidBodyComponent.addBoundingBox(
                new BoundingBox(39, 39, ICollidable.Category.CHARACTER)
            );
            rigidBodyComponent.setInWaterBehaviour(RigidBodyComponent.InWaterBehaviour.SINK);
            rigidBodyComponent.setGravity(PropertiesLoader.getGravity(EARTH));
            rigidBodyComponent.setWaterGravity(PropertiesLoader.getWaterGravity(EARTH));
            rigidBodyComponent.setJumpVelocity(PropertiesLoader.getJumpVelocity(EARTH));
            rigidBodyComponent.setMovementVelocity(PropertiesLoader.getMovementVelocity(EARTH));
            rigidBodyComponent.setWaterMovementVelocity(PropertiesLoader.getWaterSlowDownCoefficient(EARTH));

            go.add(rigidBodyComponent);

            space = PropertiesLoader.getPowerBoundingBoxSize();

            powerComponent = new PowerComponent(getEngine());
            powerComponent.setPowerType(PowerComponent.PowerType.EARTH);
            powerComponent.setPowerBoundingBox(
                new BoundingBox(space, space, ICollidable.Category.IGNORE)
            );

            go.add(powerComponent);

            CharacterComponent characterComponent = new CharacterComponent(getEngine());

            go.add(characterComponent);

        } else if (name.equals(AIR)) {
            /* Air */
            go = new GameObject(getEngine());

            // Air is built like the hero plus the mergeable and power components, with a 40 by 50
            // box and OBSTACLE water behaviour.
            RenderComponent renderComponent = new RenderComponent(getEngine());
            renderComponent.setDrawable(
                new Sprite(
                    Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/air.png"))
                )
            );
            renderComponent.setZOrder(ZORDER_CHARACTER);

            go.add(renderComponent);

            MergeableCharacterComponent mergeableComponent = new MergeableCharacterComponent(getEngine());
            mergeableComponent.setType(MergeableCharacterComponent.MergeableType.AIR);

            go.add(mergeableComponent);

            float space = PropertiesLoader.getPowerBoundingBoxSize();

            PowerComponent powerComponent = new PowerComponent(getEngine());
            powerComponent.setPowerType(PowerComponent.PowerType.AIR);
            powerComponent.setPowerBoundingBox(
                new BoundingBox(space, space, ICollidable.Category.IGNORE)
            );

            go.add(powerComponent);

            RigidBodyComponent rigidBodyComponent = new RigidBodyComponent(getEngine());
            rigidBodyComponent.addBoundingBox(
                new BoundingBox(40, 50, ICollidable.Category.CHARACTER)
            );
            rigidBodyComponent.setInWaterBehaviour(RigidBodyComponent.InWaterBehaviour.OBSTACLE);
            rigidBodyComponent.setGravity(PropertiesLoader.getGravity(AIR));
            rigidBodyComponent.setJumpVelocity(PropertiesLoader.getJumpVelocity(AIR));
            rigidBodyComponent.setMovementVelocity(PropertiesLoader.getMovementVelocity(AIR));

            go.add(rigidBodyComponent);

            CharacterComponent characterComponent = new CharacterComponent(getEngine());

            go.add(characterComponent);

        } else if (name.equals(FIRE)) {
            /* Fire */
            go = new GameObject(getEngine());

            RenderComponent renderComponent = new RenderComponent(getEngine());
            renderComponent.setDrawable(
                new Sprite(
                    Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/fire.png"))
                )
            );
            renderComponent.setZOrder(ZORDER_CHARACTER);

            go.add(renderComponent);

            MergeableCharacterComponent mergeableComponent = new MergeableCharacterComponent(getEngine());
            mergeableComponent.setType(MergeableCharacterComponent.MergeableType.FIRE);

            go.add(mergeableComponent);

            float space = PropertiesLoader.getPowerBoundingBoxSize();

            PowerComponent powerComponent = new PowerComponent(getEngine());
            powerComponent.setPowerType(PowerComponent.PowerType.FIRE);
            powerComponent.setPowerBoundingBox(
                new BoundingBox(space, space, ICollidable.Category.IGNORE)
            );

            go.add(powerComponent);

            RigidBodyComponent rigidBodyComponent = new RigidBodyComponent(getEngine());
            rigidBodyComponent.addBoundingBox(
                new BoundingBox(40, 50, ICollidable.Category.CHARACTER)
            );
            // Fire's body uses IGNORE water behaviour, while its CharacterComponent below is set
            // to DIE in water. The water handling therefore lies with the character component, not
            // the rigid body.
            rigidBodyComponent.setInWaterBehaviour(RigidBodyComponent.InWaterBehaviour.IGNORE);
            rigidBodyComponent.setGravity(PropertiesLoader.getGravity(FIRE));
            rigidBodyComponent.setJumpVelocity(PropertiesLoader.getJumpVelocity(FIRE));
            rigidBodyComponent.setMovementVelocity(PropertiesLoader.getMovementVelocity(FIRE));

            go.add(rigidBodyComponent);

            CharacterComponent characterComponent = new CharacterComponent(getEngine());
            // Only fire and lava change the in-water action; every other character keeps the
            // default.
            characterComponent.setInWaterAction(CharacterComponent.InWaterAction.DIE);

            go.add(characterComponent);

        } else if (name.equals(LAVA)) {
            /* Lava */
            go = new GameObject(getEngine());

            RenderComponent renderComponent = new RenderComponent(getEngine());
            renderComponent.setDrawable(
                new Sprite(
                    Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/lava.png"))
                )
            );
            renderComponent.setZOrder(ZORDER_CHARACTER);

            go.add(renderComponent);

            // Lava and the other combined kinds use MergedCharacterComponent, which takes no type
            // here.
            MergedCharacterComponent mergedCharacterComponent = new MergedCharacterComponent(getEngine());

            go.add(mergedCharacterComponent);

            float space = PropertiesLoader.getPowerBoundingBoxSize();

            PowerComponent powerComponent = new PowerComponent(getEngine());
            powerComponent.setPowerType(PowerComponent.PowerType.LAVA);
            powerComponent.setPowerBoundingBox(
                new BoundingBox(space, space, ICollidable.Category.IGNORE)
            );

            go.add(powerComponent);

            RigidBodyComponent rigidBodyComponent = new RigidBodyComponent(getEngine());
            rigidBodyComponent.addBoundingBox(
                new BoundingBox(27, 50, ICollidable.Category.CHARACTER)
            );
            // Like fire, lava pairs IGNORE water behaviour on the body with a DIE in-water action
            // on the character.
            rigidBodyComponent.setInWaterBehaviour(RigidBodyComponent.InWaterBehaviour.IGNORE);
            rigidBodyComponent.setGravity(PropertiesLoader.getGravity(LAVA));
            rigidBodyComponent.setJumpVelocity(PropertiesLoader.getJumpVelocity(LAVA));
            rigidBodyComponent.setMovementVelocity(PropertiesLoader.getMovementVelocity(LAVA));

            go.add(rigidBodyComponent);

            CharacterComponent characterComponent = new CharacterComponent(getEngine());
            characterComponent.setInWaterAction(CharacterComponent.InWaterAction.DIE);

            go.add(characterComponent);

        } else if (name.equals(LIGHTNING)) {
            /* Lightning */
            go = new GameObject(getEngine());

            RenderComponent renderComponent = new RenderComponent(getEngine());
            renderComponent.setDrawable(
                new Sprite(
                    Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/lightning.png"))
                )
            );
            renderComponent.setZOrder(ZORDER_CHARACTER);

            go.add(renderComponent);

            // Lightning matches air's setup apart from the merged component, sprite and property
            // key.
            MergedCharacterComponent mergedCharacterComponent = new MergedCharacterComponent(getEngine());

            go.add(mergedCharacterComponent);

            float space = PropertiesLoader.getPowerBoundingBoxSize();

            PowerComponent powerComponent = new PowerComponent(getEngine());
            powerComponent.setPowerType(PowerComponent.PowerType.LIGHTNING);
            powerComponent.setPowerBoundingBox(
                new BoundingBox(space, space, ICollidable.Category.IGNORE)
            );

            go.add(powerComponent);

            RigidBodyComponent rigidBodyComponent = new RigidBodyComponent(getEngine());
            rigidBodyComponent.addBoundingBox(
                new BoundingBox(40, 50, ICollidable.Category.CHARACTER)
            );
            rigidBodyComponent.setInWaterBehaviour(RigidBodyComponent.InWaterBehaviour.OBSTACLE);
            rigidBodyComponent.setGravity(PropertiesLoader.getGravity(LIGHTNING));
            rigidBodyComponent.setJumpVelocity(PropertiesLoader.getJumpVelocity(LIGHTNING));
            rigidBodyComponent.setMovementVelocity(PropertiesLoader.getMovementVelocity(LIGHTNING));

            go.add(rigidBodyComponent);

            CharacterComponent characterComponent = new CharacterComponent(getEngine());

            go.add(characterComponent);

        } else if (name.equals(STEAM)) {
            /* Steam */
            go = new GameObject(getEngine());

            RenderComponent renderComponent = new RenderComponent(getEngine());
            renderComponent.setDrawable(
                new Sprite(
                    Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/steam.png"))
                )
            );
            renderComponent.setZOrder(ZORDER_CHARACTER);

            go.add(renderComponent);

            MergedCharacterComponent mergedCharacterComponent = new MergedCharacterComponent(getEngine());

            go.add(mergedCharacterComponent);

            float space = PropertiesLoader.getPowerBoundingBoxSize();

            PowerComponent powerComponent = new PowerComponent(getEngine());
            powerComponent.setPowerType(PowerComponent.PowerType.STEAM);
            powerComponent.setPowerBoundingBox(
                new BoundingBox(space, space, ICollidable.Category.IGNORE)
            );

            go.add(powerComponent);

            RigidBodyComponent rigidBodyComponent = new RigidBodyComponent(getEngine());
            // Steam shares earth's 39 by 39 box but treats water as an OBSTACLE, so it gets no
            // water gravity or water velocity.
            rigidBodyComponent.addBoundingBox(
                new BoundingBox(39, 39, ICollidable.Category.CHARACTER)
            );
            rigidBodyComponent.setInWaterBehaviour(RigidBodyComponent.InWaterBehaviour.OBSTACLE);
            rigidBodyComponent.setGravity(PropertiesLoader.getGravity(STEAM));
            rigidBodyComponent.setJumpVelocity(PropertiesLoader.getJumpVelocity(STEAM));
            rigidBodyComponent.setMovementVelocity(PropertiesLoader.getMovementVelocity(STEAM));

            go.add(rigidBodyComponent);

            CharacterComponent characterComponent = new CharacterComponent(getEngine());

            go.add(characterComponent);

        } else if (name.equals(STORM)) {
            /* Storm */
            go = new GameObject(getEngine());

            RenderComponent renderComponent = new RenderComponent(getEngine());
            renderComponent.setDrawable(
                new Sprite(
                    Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/storm.png"))
                )
            );
            renderComponent.setZOrder(ZORDER_CHARACTER);

            go.add(renderComponent);

            MergedCharacterComponent mergedCharacterComponent = new MergedCharacterComponent(getEngine());

            go.add(mergedCharacterComponent);

            float space = PropertiesLoader.getPowerBoundingBoxSize();

            PowerComponent powerComponent = new PowerComponent(getEngine());
            powerComponent.setPowerType(PowerComponent.PowerType.STORM);
            powerComponent.setPowerBoundingBox(
                new BoundingBox(space, space, ICollidable.Category.IGNORE)
            );

            go.add(powerComponent);

            RigidBodyComponent rigidBodyComponent = new RigidBodyComponent(getEngine());
            rigidBodyComponent.addBoundingBox(
                new BoundingBox(40, 50, ICollidable.Category.CHARACTER)
            );
            // Storm uses the 40 by 50 box with OBSTACLE water behaviour.
            rigidBodyComponent.setInWaterBehaviour(RigidBodyComponent.InWaterBehaviour.OBSTACLE);
            rigidBodyComponent.setGravity(PropertiesLoader.getGravity(STORM));
            rigidBodyComponent.setJumpVelocity(PropertiesLoader.getJumpVelocity(STORM));
            rigidBodyComponent.setMovementVelocity(PropertiesLoader.getMovementVelocity(STORM));

            go.add(rigidBodyComponent);

            CharacterComponent characterComponent = new CharacterComponent(getEngine());

            go.add(characterComponent);

        } else if (name.equals(PLANT)) {
            /* Plant */
            go = new GameObject(getEngine());

            RenderComponent renderComponent = new RenderComponent(getEngine());
            renderComponent.setDrawable(
                new Sprite(
                    Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/plant.png"))
                )
            );
            renderComponent.setZOrder(ZORDER_CHARACTER);

            go.add(renderComponent);

            MergedCharacterComponent mergedCharacterComponent = new MergedCharacterComponent(getEngine());

            go.add(mergedCharacterComponent);

            float space = PropertiesLoader.getPowerBoundingBoxSize();

            PowerComponent powerComponent = new PowerComponent(getEngine());
            powerComponent.setPowerType(PowerComponent.PowerType.PLANT);
            powerComponent.setPowerBoundingBox(
                new BoundingBox(space, space, ICollidable.Category.IGNORE)
            );

            go.add(powerComponent);

            RigidBodyComponent rigidBodyComponent = new RigidBodyComponent(getEngine());
            rigidBodyComponent.addBoundingBox(
                new BoundingBox(40, 50, ICollidable.Category.CHARACTER)
            );
            // Plant is the only combined kind that swims, so it also reads water gravity and the
            // water slow-down coefficient.
            rigidBodyComponent.setInWaterBehaviour(RigidBodyComponent.InWaterBehaviour.SWIM);
            rigidBodyComponent.setGravity(PropertiesLoader.getGravity(PLANT));
            rigidBodyComponent.setWaterGravity(PropertiesLoader.getWaterGravity(PLANT));
            rigidBodyComponent.setJumpVelocity(PropertiesLoader.getJumpVelocity(PLANT));
            rigidBodyComponent.setMovementVelocity(PropertiesLoader.getMovementVelocity(PLANT));
            rigidBodyComponent.setWaterMovementVelocity(PropertiesLoader.getWaterSlowDownCoefficient(PLANT));

            go.add(rigidBodyComponent);

            CharacterComponent characterComponent = new CharacterComponent(getEngine());

            go.add(characterComponent);

        } else if (name.equals(PIT)) {

            /* Pit */
            go = new GameObject(getEngine());

            // These fixed pit dimensions drive both the drawing and the four boxes. With width
            // 200, height 50 and wall thickness 5, the inside is 190 wide and 45 tall.
            final float width = 200;
            final float height = 50;
            final float thickness = 5;

            // go is reassigned across the branches, so it cannot be captured; this final copy lets
            // the anonymous drawable read the pit's attributes.
            final GameObject finalGo = go;
            final RenderComponent renderComponent = new RenderComponent(getEngine());
            renderComponent.setDrawable(new IDrawable() {
                public void draw(Graphics2D g) {
                    // The status is read on every draw from the pitStatus attribute, so the
                    // picture follows changes without rebuilding the drawable.
                    PitComponent.PitStatus status = finalGo.getAttribute("pitStatus", PitComponent.PitStatus.class);

                    g.setColor(Color.DARK_GRAY);
                    // These three rectangles draw the floor and the two walls. The floor is
                    // drawRect(-95, 20, 190, 5), the left wall drawRect(-100, -25, 5, 50), and the
                    // right wall drawRect(95, -25, 5, 50).
                    g.drawRect((int)-(width/2-thickness), (int)(height/2-thickness), (int)(width-2*thickness), (int)thickness);
                    g.drawRect((int)-(width/2), (int)-(height/2), (int)thickness, (int)height);
                    g.drawRect((int)((width/2)-thickness), (int)-(height/2), (int)thickness, (int)height);

                    // The label starts 10 past the right edge: x = 10 + 200/2 = 110, and y =
                    // -height = -50.
                    int xtext = 10;

                    switch (status)
                    {
                        case EMPTY:
                            g.drawString("I'm an empty pit", xtext + width/2, -height);
                        break;
                        case ICE:
                            g.setColor(Color.BLUE);
                            // The fill covers the space between the walls above the floor:
                            // fillRect(-95, -25, 190, 45). ROCK and WATER use the same rectangle
                            // in other colours, while EMPTY draws only the label.
                            g.fillRect((int) (-width / 2 + thickness), -(int) (height / 2), (int)width-2*(int)thickness, (int)height - (int)thickness);
                            g.drawString("I'm an icy pit", xtext + width/2, -height);
                        break;
                        case ROCK:
                            g.setColor(Color.LIGHT_GRAY);
                            g.fillRect((int) (-width / 2 + thickness), -(int) (height / 2), (int)width-2*(int)thickness, (int)height - (int)thickness);
                            g.drawString("I'm a rocky pit", xtext + width/2, -height);
                        break;
                        case WATER:
                            g.setColor(Color.CYAN);
                            g.fillRect((int) (-width / 2 + thickness), -(int) (height / 2), (int)width-2*(int)thickness, (int)height - (int)thickness);
                            g.drawString("I'm a pit full of water", xtext + width/2, -height);
                        break;
                    }
                }
            });
            renderComponent.setZOrder(ZORDER_WORLD_INTERACTIVE);

            go.add(renderComponent);

            PitComponent pitComponent = new PitComponent(getEngine());

            go.add(pitComponent);

            // The inside box is centered at (0, -2.5) and is 190 by 45, so it spans the same area
            // as the fill drawn for a filled pit.
            final BoundingBox boundingBoxPitInside = new BoundingBox(
                new Vector2f(0, -thickness/2),
                width-2*thickness,
                height - thickness
            );
            // The inside starts as IGNORE, matching an EMPTY pit, until a pitStatus update
            // recategorises it.
            boundingBoxPitInside.setCategory(ICollidable.Category.IGNORE);
            boundingBoxPitInside.setName("Inside");

            PhysicsComponent physicsComponent = new PhysicsComponent(getEngine()) {
                public void handleEvent(Event e) {
                    super.handleEvent(e);

                    if (e.getName().equals("ATTR_UPDATED")) {
                        VariantMap values = e.getValues();
                        String attr = values.getValue("ATTR", String.class);

                        // The status sets the inside box's category: EMPTY gives IGNORE, ROCK and
                        // ICE both give SOLIDE, and WATER gives WATER. Other attribute updates
                        // leave it as it is.
                        if (attr.equals("pitStatus")) {
                            PitComponent.PitStatus pitStatus = getAttribute("pitStatus", PitComponent.PitStatus.class);
                            switch(pitStatus) {
                                case EMPTY:
                                    boundingBoxPitInside.setCategory(ICollidable.Category.IGNORE);
                                break;
                                case ROCK:
                                case ICE:
                                    boundingBoxPitInside.setCategory(ICollidable.Category.SOLIDE);
                                break;
                                case WATER:
                                    boundingBoxPitInside.setCategory(ICollidable.Category.WATER);
                                break;
                            }

                        }
                    }
                }
            };
            physicsComponent.addBoundingBox(boundingBoxPitInside);

            // The floor box is centered at (0, 22.5) and measures 200 by 5. It is full width, so
            // it runs under both walls.
            BoundingBox boundingBoxBottom = new BoundingBox(
                new Vector2f(0, height/2-thickness/2),
                width,
                thickness
            );
            boundingBoxBottom.setName("bottom");
            // The left wall is centered at (-97.5, 0) and measures 5 by 50. The right wall below
            // mirrors it at x = 97.5. Neither these walls nor the floor get an explicit category,
            // so they keep whatever the constructor assigns.
            BoundingBox boundingBoxLeft = new BoundingBox(
                new Vector2f(-width/2+thickness/2, 0),
                thickness,
                height
            );
            boundingBoxLeft.setName("left");
            BoundingBox boundingBoxRight = new BoundingBox(
                new Vector2f(width/2-thickness/2, 0),
                thickness,
                height
            );
            boundingBoxRight.setName("right");

            physicsComponent.addBoundingBox(boundingBoxBottom);
            physicsComponent.addBoundingBox(boundingBoxLeft);
            // All four pit boxes go into a single PhysicsComponent, so one handleEvent override
            // can reach the inside box.
            physicsComponent.addBoundingBox(boundingBoxRight);

            go.add(physicsComponent);

        } else if (name.equals(CLOUD)) {
            /* Cloud */
            go = new GameObject(getEngine());

            // The cloud's base size is 60 by 30. powerHeight sets how far the rain area reaches.
            final float width = 60;
            final float height = 30;
            final float powerHeight = 150;

            // The float values autobox to Float, which matches the Float type the drawable and the
            // resizing code ask for when they read these attributes back.
            go.setAttribute("width", width);
            go.setAttribute("height", height);

            final GameObject finalGo = go;
            final RenderComponent renderComponent = new RenderComponent(getEngine());
            renderComponent.setDrawable(new IDrawable() {
                public void draw(Graphics2D g) {
                    // The cast binds before the division, so (int)-width/2 with width 60 is -60/2
                    // = -30. The rectangle is therefore centered on the origin.
                    float width = finalGo.getAttribute("width", Float.class).floatValue();
                    float height = finalGo.getAttribute("height", Float.class).floatValue();
                    CloudComponent.CloudCharged charged = finalGo.getAttribute("charged", CloudComponent.CloudCharged.class);
                    CloudComponent.CloudRainning rainning = finalGo.getAttribute("raining", CloudComponent.CloudRainning.class);

                    g.setColor(Color.CYAN);

                        if (charged == CloudComponent.CloudCharged.WATER)
                            g.fillRect(
                                (int)-width/2,
                                (int)-height/2,
                                (int)width,
                                (int)height
                            );
                        else
                            g.drawRect(
                                (int)-width/2,
                                (int)-height/2,
                                (int)width,
                                (int)height
                            );

                    // The label is placed at the float position (width, -height), for example (60,
                    // -30), just past the cloud's right edge.
                    if (rainning == CloudComponent.CloudRainning.RAINNING)
                        g.drawString("I'm a rainy cloud", width, -height);
                    else
                        g.drawString("I'm a cloud", width, -height);
                }
            });
            renderComponent.setZOrder(ZORDER_WORLD_INTERACTIVE);

            go.add(renderComponent);

            CloudComponent cloudComponent = new CloudComponent(getEngine());

            go.add(cloudComponent);

            // The body box starts at 60 by 30 and is final so the anonymous RigidBodyComponent can
            // resize it.
            final BoundingBox boundingBox = new BoundingBox(width, height);

            RigidBodyComponent rigidBodyComponent = new RigidBodyComponent(getEngine()) {
                public void handleEvent(Event e) {
                    // Here the box is resized before the base handler runs, the reverse of the
                    // pit, platform and kill-zone subclasses.
                    if (e.getName().equals("ATTR_UPDATED")) {
                        VariantMap values = e.getValues();
                        String attr = values.getValue("ATTR", String.class);

                        if (attr.equals("width"))
                            boundingBox.setWidth(
                                getAttribute("width", Float.class).floatValue()
                            );
                        else if (attr.equals("height"))
                            boundingBox.setHeight(
                                getAttribute("height", Float.class).floatValue()
                            );

                    }

                    super.handleEvent(e);
                }
            };
            rigidBodyComponent.addBoundingBox(boundingBox);
            // Gravity is set to a fresh Vector2f and the Y location is locked, so only the
            // movement velocity from the cloud properties applies to it.
            rigidBodyComponent.setGravity(new Vector2f());
            rigidBodyComponent.setLockYLocation(true);
            rigidBodyComponent.setMovementVelocity(PropertiesLoader.getMovementVelocity(CLOUD));

            go.add(rigidBodyComponent);

            // The rain area is 60 by 150 and displaced by 75, half its height, so it reaches from
            // the cloud's center out to y = 150.
            final BoundingBox powerSpace = new BoundingBox(width, powerHeight, ICollidable.Category.IGNORE);
            powerSpace.setCenterDisplacement(new Vector2f(0, powerHeight/2));
            powerSpace.setName("rain");
            PowerComponent powerComponent = new PowerComponent(getEngine()) {
                public void handleEvent(Event e) {
                    super.handleEvent(e);
                    if (e.getName().equals("ATTR_UPDATED")) {
                        VariantMap values = e.getValues();
                        String attr = values.getValue("ATTR", String.class);

                        // Only the width is tracked, so the rain area keeps its 150 height when
                        // the cloud's height changes.
                        if (attr.equals("width"))
                            powerSpace.setWidth(
                                getAttribute("width", Float.class).floatValue()
                            );

                    }
                }
            };
            // The cloud's power area is typed WATER.
            powerComponent.setPowerType(PowerComponent.PowerType.WATER);
            powerComponent.setPowerBoundingBox(powerSpace);

            go.add(powerComponent);

        } else if (name.equals(KILL_ZONE)) {
            go = new GameObject(getEngine());

            // display starts false, so a kill zone draws nothing unless that attribute is later
            // set to true.
            go.setAttribute("display", false);

            RenderComponent renderComponent = new RenderComponent(getEngine());
            renderComponent.setDrawable(
                new IDrawable() {
                    public void draw(Graphics2D g) {
                        Boolean display = renderComponent.getAttribute("display", Boolean.class);

                        if (display) {
                            Float width = renderComponent.getAttribute("width", Float.class);
                            Float height = renderComponent.getAttribute("height", Float.class);
                            // When displayed, the zone is a red outline centered on the origin,
                            // with its label at the origin.
                            if (width != null && height != null) {
                                g.setColor(Color.RED);
                                g.drawRect(
                                    (int)(-width/2),
                                    (int)(-height/2),
                                    width.intValue(),
                                    height.intValue()
                                );
                                g.drawString(
                                    "kill zone",
                                    0,
                                    0
                                );
                            }
                        }
                    }
                }
            );
            renderComponent.setZOrder(ZORDER_WORLD_INTERACTIVE);

            go.add(renderComponent);

            final BoundingBox boundingBox = new BoundingBox();
            // KILL is set once at construction. Later ATTR_UPDATED events change only the box's
            // size, never its category.
            boundingBox.setCategory(ICollidable.Category.KILL);

            PhysicsComponent physicsComponent = new PhysicsComponent(getEngine()) {
                public void handleEvent(Event e) {
                    super.handleEvent(e);

                    if (e.getName().equals("ATTR_UPDATED")) {
                        VariantMap values = e.getValues();
                        String attr = values.getValue("ATTR", String.class);

                        if (attr.equals("width")) {
                            Float width = getAttribute("width", Float.class);
                            boundingBox.setWidth(
                                width
                            );
                        } else if (attr.equals("height")) {
                            Float height = getAttribute("height", Float.class);
                            boundingBox.setHeight(
                                height
                            );

                        }
                    }
                }
            };
            physicsComponent.addBoundingBox(boundingBox);

            go.add(physicsComponent);
        }

        /*
         * go IS NULL if no object matched the tag...
         */
        if (go != null) {
            // The kind name becomes the object's name. update(0) then runs once with a zero time
            // step before the caller gets the object.
            go.setName(name);
            go.update(0);
        }

        return go;
    }

    @Override
    public void recycleGameObject(GameObject go) {
        // A null argument is ignored; any other object is reset.
        if (go != null)
                go.reset();
    }

    @Override
    public GameComponent getGameComponent(String name) {
        // Components are never built by name here; every name yields null.
        return null;
    }

    @Override
    public void recycleGameComponent(GameComponent gc) {
        // Recycling a component only detaches it from its parent object.
        if (gc != null)
            gc.setParent(null);
    }
}
