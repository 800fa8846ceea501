/*
 * A scene node that draws one fixed sprite through Screen.draw and reports that sprite's width and
 * height as its own.
 */
package unnamed;

public final class SpriteNode extends Node {
    
    private Dimensions sprite;
    
    public SpriteNode(Dimensions sprite) {
        this.sprite = sprite;
    }
    
    public final void render(Screen screen) {
        screen.draw(sprite);
    }
    
    public final short getWidth() {
        return sprite.getWidth();
    }
    
    public final short getHeight() {
        return sprite.getHeight();
    }
}
