package mellatix.pim;

import com.sun.java.swing.JPanel;

class RegistryPane extends JPanel
{
    PIMAdmin pa;
    RegistryPane(PIMAdmin pa)
    {
	this.pa=pa;
    }
}
