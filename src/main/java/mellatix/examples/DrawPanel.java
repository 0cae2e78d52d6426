/*
 * Swing-free AWT panel used as the drawing surface for graphics objects; its TObject methods
 * write, read and dispose of nothing.
 */
package mellatix.examples;

import java.awt.Panel;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import mellatix.tango.object.TObject;

/**
   The panel on which Graphics Objects are drawn.
*/

class DrawPanel extends Panel implements TObject {
    public DrawPanel() {
        // Without a layout manager, child components keep the bounds they set themselves.
        setLayout(null);
    }
    
    public void writeTo(DataOutputStream dos) throws Exception
    {
        
    }
    
    public void dispose(){}

    public void receive(DataInputStream dis) throws Exception
    {
        
    }

    public void update(DataInputStream dis) throws Exception
    {
        
    }
}
