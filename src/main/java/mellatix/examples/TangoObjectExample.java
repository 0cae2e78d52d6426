package mellatix.examples;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import mellatix.tango.TLAgent;
import mellatix.tango.TLAgentApplet;
import mellatix.tango.fake.TLAgentFake;
import mellatix.tango.object.TNode;

/**
   Tango example application.

   <p>The <code>TLAgent ta</code> provides the network communication; if a
   TLAgentApplet cannot be created, a TLAgentFake is used instead. The
   <code>TNode tn</code> holds the shared objects, among them the
   DrawPanel registered as "drawpanel".

   <p>The <code>CheckboxGroup cg</code> selects which type of Icon is
   created when the mouse is pressed on the DrawPanel.
*/

public class TangoObjectExample extends Applet implements MouseListener
{
    CheckboxGroup cg;
    TNode tn;
    TLAgent ta;

    public void init()
    {
        try
        {
            // If a TLAgentApplet cannot be created, a TLAgentFake is built from the "username",
            // "ismaster" and "port" applet parameters and the codebase host. If that also throws,
            // for example because "port" is missing or not a number, the outer catch reports it.
            try
            {
                ta=new TLAgentApplet(this);
            }
            catch (Exception ex)
            {
                System.out.println("Launching fake tango");
                ta=new TLAgentFake(getParameter("username"),
                                   new Boolean(getParameter("ismaster")),
                                   getCodeBase().getHost(),
                                   new Integer(getParameter("port")));
            }

            // tn needs the agent, so it is created only after one of the two agents exists.
            tn=new TNode(ta,getClass().getClassLoader());
            setLayout(new BorderLayout());

            Container cin=new Panel();
            add("North",cin);
            cg=new CheckboxGroup();
            cin.add(new Checkbox("Icon1",true,cg));
            cin.add(new Checkbox("Icon2",false,cg));

            DrawPanel dp=new DrawPanel();
            dp.addMouseListener(this);
            add("Center",dp);
            // The draw panel is added to tn under "drawpanel" before tn.init() and tn.start() are
            // called.
            tn.add("drawpanel",dp);
            tn.init();
            tn.start();
        }
        catch (Exception ex2)
        {
            System.out.println("Couldn't initialize any TLAgent");
            ex2.printStackTrace();
        }
    }

    public void destroy()
    {
        // Either field may still be null if init() failed part way, so each is checked before use.
        if (ta != null) ta.exit();
        if (tn != null) tn.dispose();
        super.destroy();
    }

    public void mouseClicked(MouseEvent me)
    {
    }

    public void mouseEntered(MouseEvent me){}
    public void mouseExited(MouseEvent me){}

    /**
       Catches the event and starts
       the creation of the particular icon objects dependent on the
       selected checkbox.
    */
    public void mousePressed(MouseEvent me)
    {
        try
        {
            // Events with any other ID are ignored.
            if (me.getID()!=MouseEvent.MOUSE_PRESSED)
                return;
            // Any label other than "Icon1" creates an Icon2. The new icon is not kept here, only
            // passed tn and the press point.
            if (cg.getSelectedCheckbox().getLabel().equals("Icon1"))
            {
                Icon1 ic1=new Icon1(tn,me.getPoint());
            }
            else
            {
                Icon2 ic2=new Icon2(tn,me.getPoint());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void mouseReleased(MouseEvent me){}
}
