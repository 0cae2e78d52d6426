/*
 * Edits a cell with three radio buttons in one ButtonGroup, standing for no value, "a" and "b".
 * getTableCellEditorComponent selects the button that matches the cell's value and returns the
 * panel. A click on any button stops editing at once, and getCellEditorValue turns the selected
 * button back into null, "a" or "b".
 */
package mellatix.pim;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MyCellEditor extends DefaultCellEditor
implements ActionListener
{
    JRadioButton jbre0,jbre1,jbre2;
    JComponent cc=new JComponent()
    {
    };
    ButtonGroup bg2;
    JPanel jcpe1=new JPanel()
    {
        // FlowLayout leaves the buttons at the top. For a 30-pixel-high panel and a 20-pixel
        // button, y becomes (30-20)/2 = 5.
        public void doLayout()
        {
            super.doLayout();
            Dimension size=getSize();
            // center the three radio buttons vertically
            for (int i=0;i<3;i++)
            {
                Component comp=getComponent(i);
                Rectangle rect=comp.getBounds();
                int y=(size.height-rect.height)/2;
                comp.setBounds(rect.x,y,rect.width,rect.height);
            }
        }
    };
    int row,column;
    JTable jt;
    
    public MyCellEditor()
    {
        // The text field only satisfies the superclass constructor. Its component is used just to
        // take the table's background colour.
        super(new JTextField());
        jcpe1.setLayout(new FlowLayout(FlowLayout.CENTER));
        jbre0=new JRadioButton();
        jbre0.setActionCommand("0");
        
        jbre1=new JRadioButton();
        jbre1.setActionCommand("1");
        
        jbre2=new JRadioButton();
        jbre2.setActionCommand("2");
        bg2=new ButtonGroup();
        
        jcpe1.add(jbre0);
        jcpe1.add(jbre1);
        jcpe1.add(jbre2);
        bg2.add(jbre0);
        bg2.add(jbre1);
        bg2.add(jbre2);
        jbre0.addActionListener(this);
        jbre1.addActionListener(this);
        jbre2.addActionListener(this);
    }
    
    public void actionPerformed(ActionEvent ae)
    {
        //used to close the cell
        
        fireEditingStopped();
    }
    
    /**
     * Button 0 and no selection both give null.
     */
    public Object getCellEditorValue()
    {
        Object o=null;
        if (jbre1.isSelected())
            o="a";
        else
        if (jbre2.isSelected())
            o="b";
        
        
        return o;
    }
    
    
    
    
    public java.awt.Component getTableCellEditorComponent(JTable table,Object value,boolean sel,int row,int column)
    {
        this.row=row;
        this.column=column;
        this.jt=table;
        
        // A non-null value other than "a" or "b" selects none of the buttons.
        jbre0.setSelected(value==null);
        jbre1.setSelected(value!=null&&value.equals("a"));
        jbre2.setSelected(value!=null&&value.equals("b"));
        
        jcpe1.setEnabled(true);
        jcpe1.setBackground(super.getTableCellEditorComponent(table,value,sel,row,column).getBackground());
        
        return jcpe1;
    }
}
