/*
 * A draggable graphics object that reuses its parent's placement, dragging and network updates,
 * changing only how it is painted.
 */
package mellatix.examples;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.DataInputStream;

import mellatix.tango.object.TNode;

/**
   A Graphics Object like Icon1, painted as a pink circle.
*/

public class Icon2 extends Icon1
{
    public Icon2(TNode tn,Point location) throws Exception
    {
        super(tn,location);
    }

    public Icon2(TNode tn,DataInputStream dis) throws Exception
    {
        super(tn,dis);
    }

    public void paint(Graphics g)
    {
        g.setColor(Color.pink);
        // The circle fills the size-by-size bounds from the component's own corner.
        g.fillOval(0,0,size,size);
    }
}
