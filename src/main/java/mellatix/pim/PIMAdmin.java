package mellatix.pim;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The PIM admin tool: users, communities and the users' community access, kept in a database.
 **/

public class PIMAdmin extends JFrame implements ActionListener
{
    private static final String CL="PIMAdmin";
    
    DBUserTableModel users;
    DBCommunityTableModel communities;
    DBCommAccessTableModel access;
    JTable ut,ct,at;
    JTextField login=new JTextField(8),fname=new JTextField(8),lname=new JTextField(8);
    JButton search=new JButton("Search"),delete=new JButton("Delete"),commit=new JButton("Commit");
    JCheckBox all=new JCheckBox("All communities",true);
    
    PIMAdmin(Connection conn)
    {
        super("PIM Admin");
        users=new DBUserTableModel(conn);
        communities=new DBCommunityTableModel(conn);
        communities.update();
        access=new DBCommAccessTableModel(conn);
        ut=new JTable(users);
        ct=new JTable(communities);
        at=new JTable(access);
        at.setDefaultEditor(JPanel.class,new MyCellEditor());
        
        // users: patterns (SQL like, empty for any), sort by a column header
        JPanel pp=new JPanel();
        pp.add(new JLabel("login")); pp.add(login);
        pp.add(new JLabel("first")); pp.add(fname);
        pp.add(new JLabel("last")); pp.add(lname);
        pp.add(search);
        search.addActionListener(this);
        ut.getTableHeader().addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                int col=ut.getTableHeader().columnAtPoint(e.getPoint());
                if (col>=0)
                    users.setSortKey(ut.convertColumnIndexToModel(col));
            }
        });
        ut.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                int row=ut.getSelectedRow();
                if (e.getValueIsAdjusting()||row<0)
                    return;
                access.setUser(((Integer)users.getValueAt(row,3)).intValue());
                access.update();
            }
        });
        // the access shown follows the communities
        communities.addTableModelListener(new TableModelListener()
        {
            public void tableChanged(TableModelEvent e)
            {
                if (ut.getSelectedRow()>=0)
                    access.update();
            }
        });
        JPanel up=new JPanel(new BorderLayout());
        up.add("North",pp);
        up.add("Center",new JScrollPane(ut));
        
        JPanel ap=new JPanel(new BorderLayout());
        JPanel abp=new JPanel();
        abp.add(all);
        abp.add(commit);
        all.addActionListener(this);
        commit.addActionListener(this);
        ap.add("North",abp);
        ap.add("Center",new JScrollPane(at));
        
        JPanel uap=new JPanel(new GridLayout(1,2));
        uap.add(up);
        uap.add(ap);
        
        JPanel cp=new JPanel(new BorderLayout());
        cp.add("North",new JLabel("A new community: fill in the last row"));
        cp.add("Center",new JScrollPane(ct));
        JPanel dp=new JPanel();
        dp.add(delete);
        cp.add("South",dp);
        delete.addActionListener(this);
        
        JTabbedPane tp=new JTabbedPane();
        tp.addTab("Users",uap);
        tp.addTab("Communities",cp);
        tp.addTab("Registry",new RegistryPane(this));
        getContentPane().add(tp);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    }
    
    public void actionPerformed(ActionEvent ae)
    {
        Object src=ae.getSource();
        if (src==search)
            users.setPatterns(pattern(login),pattern(fname),pattern(lname));
        else if (src==delete)
        {
            communities.delete(ct.getSelectedRow());
            communities.update();
        }
        else if (src==all)
        {
            access.setMode(all.isSelected());
            access.update();
        }
        else if (src==commit)
        {
            access.commit(access.uid);
            access.update();
        }
    }
    
    static String pattern(JTextField tf)
    {
        String p=tf.getText().trim();
        return p.length()==0?null:p;
    }
    
    /** PIMAdmin URL USER PASSWORD: the JDBC connection of the database */
    public static void main(String[] args)
    {
        if (args.length!=3)
        {
            System.err.println(CL+": usage: PIMAdmin URL USER PASSWORD");
            System.exit(1);
        }
        try
        {
            PIMAdmin pa=new PIMAdmin(DriverManager.getConnection(args[0],args[1],args[2]));
            pa.pack();
            pa.setVisible(true);
        }
        catch (SQLException e)
        {
            System.err.println(CL+": cannot connect to "+args[0]+": "+e);
            System.exit(1);
        }
    }
}
