/*
 * Draws a camera-relative HUD showing the logo and name of the user-controlled object. Logos are
 * loaded once at construction from /logo/<name>.png and keyed by object name. A USER_CHARACTER
 * event looks up the object by the event's id and swaps in a matching drawable, or clears it when
 * no logo has that name.
 */
package proto2.game.component;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Map;

import proto2.engine.Engine;
import proto2.engine.Event;
import proto2.engine.GameObject;
import proto2.engine.IDrawable;
import proto2.engine.VariantMap;

public class CharacterManagerRenderComponent extends RenderComponent {

	private String character;

	private Map<String, Image> mLogos = new HashMap<String, Image>();
	
	public CharacterManagerRenderComponent(Engine engine) {
		super(engine);
		reset();
		
		mLogos.put("hero", getImage("hero"));
		mLogos.put("water", getImage("water"));
		mLogos.put("earth", getImage("earth"));
		mLogos.put("air", getImage("air"));
		mLogos.put("fire", getImage("fire"));
		mLogos.put("lava", getImage("lava"));
		mLogos.put("lightning", getImage("lightning"));
		mLogos.put("steam", getImage("steam"));
		mLogos.put("storm", getImage("storm"));
		mLogos.put("plant", getImage("plant"));
	}
	
	private Image getImage(String name) {
		return Toolkit.getDefaultToolkit().getImage(getClass().getResource("/logo/" + name + ".png"));
	}

	@Override
	public void reset() {
		super.reset();	
		// Drawn in screen coordinates, so the HUD stays fixed while the camera moves.
		setCameraRelative(true);
	}
	
	@Override
	public void handleEvent(Event e) {
		if(e.getName().equals(CharacterManagerComponent.EVENT_USER_CHARACTER)) {
			VariantMap values = e.getValues();
			Integer id = values.getValue("userCharacter", Integer.class);
			
			GameObject userCharacter = getEngine().getGameObjectManager().getGameObject(id);
			if(userCharacter != null) {
				character = userCharacter.getName();
			} else {
				// An empty name matches no logo, so display clears the drawable.
				character = "";
			}
			
			display(character);
		}
	}
	
	private void display(final String character) {
		final Image logo = mLogos.get(character);
	
		if(logo != null) {
			setDrawable(new IDrawable(){
				@Override
				public void draw(Graphics2D g) {
					// Toolkit images load asynchronously, so getWidth and getHeight return -1
					// until the size is known.
					int fromLeft = 10;
					int fromTop = 10;
					g.drawImage(logo, fromLeft, fromTop, null);
					
					g.setColor(Color.BLACK);
					// Example: a 32-pixel logo puts the text at x = 10 + 32 + 20 = 62 and y = 10 +
					// 16 = 26.
					g.drawString(character, fromLeft + logo.getWidth(null) + 20, fromTop + logo.getHeight(null) / 2);
				}});
		} else {
			setDrawable(null);
		}
	}
}
