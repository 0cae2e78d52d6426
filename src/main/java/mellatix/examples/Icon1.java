package mellatix.examples;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import mellatix.tango.object.MessageOutputStream;
import mellatix.tango.object.TNode;
import mellatix.tango.object.TObject;

/**
   A Graphics Object that is added to the DrawPanel of the TNode, either on local request
   or when it is received from the network.

   The Graphics Objects are moveable by drag and drop with the mouse (therefore the mouse
   events are enabled in this class.) Each movement is sent to participating remote clients
   (send is called from processMouseMotionEvent).
*/

public class Icon1 extends Component implements TObject
{
    TNode tn;
    int x,y;
    int lastmx,lastmy;
    int size=15;

    public Icon1(TNode tn,Point location)
    {
        this.tn=tn;
        x=location.x;
        y=location.y;
        ((Container)tn.getTObject("drawpanel")).add(this);
        setBounds(x,y,size,size);
        tn.add(this);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK+AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    public Icon1(TNode tn,DataInputStream dis) throws Exception
    {
        this.tn=tn;
        ((Container)tn.getTObject("drawpanel")).add(this);
        update(dis);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK+AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    public void paint(Graphics g)
    {
        g.setColor(Color.red);
        g.fillRect(0,0,getSize().width,getSize().height);
    }

    public void processMouseEvent(MouseEvent me)
    {
        lastmx=me.getX();
        lastmy=me.getY();
        super.processMouseEvent(me);
    }

    public void processMouseMotionEvent(MouseEvent mme)
    {
        if (mme.getID()==MouseEvent.MOUSE_DRAGGED)
        {
            x+=mme.getX()-lastmx;
            y+=mme.getY()-lastmy;
            setBounds(x,y,size,size);
            getParent().repaint();
            send();
        }
        super.processMouseMotionEvent(mme);
    }

    /**
       Utility method to handle and hide the exception.
    */
    public void send()
    {
        try
        {
            MessageOutputStream mos=tn.getMOS(this,false);
            writeTo(mos);
            mos.send();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    public void writeTo(DataOutputStream dos) throws Exception
    {
        dos.writeInt(x);
        dos.writeInt(y);
    }

    public void dispose(){}

    public void receive(DataInputStream dis) throws Exception
    {
        update(dis);
    }

    public void update(DataInputStream dis) throws Exception
    {
        x=dis.readInt();
        y=dis.readInt();
        setBounds(x,y,size,size);
        getParent().repaint();
    }
}
