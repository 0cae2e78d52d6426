/*
 * Swing panel that only holds a PIMAdmin reference.
 */
package mellatix.pim;

import javax.swing.JPanel;

class RegistryPane extends JPanel
{
    PIMAdmin pa;
    RegistryPane(PIMAdmin pa)
    {
	this.pa=pa;
    }
}
