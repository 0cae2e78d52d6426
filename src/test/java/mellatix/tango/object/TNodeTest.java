package mellatix.tango.object;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import mellatix.tango.TLAgent;
import mellatix.tango.TLListener;
import mellatix.tango.messages.AppEventMessage;

/** TNode's rules, two nodes joined by a pair of agents handing messages over directly. */
public class TNodeTest {
    static class Link implements TLAgent {
        Link other; TLListener l;
        public void send(AppEventMessage m) { other.l.receive(m); }
        public void send(int[] uids, AppEventMessage m) { }
        public void add(TLListener l) { this.l = l; }
        public void exit() { }
    }

    /** a named object holding the dots, like the example's "drawpanel" */
    public static class Board implements TObject {
        List<Dot> dots = new ArrayList<>(); boolean disposed;
        public void writeTo(DataOutputStream d) { }
        public void receive(DataInputStream d) { }
        public void update(DataInputStream d) { }
        public void dispose() { disposed = true; }
    }

    public static class Dot implements TObject {
        TNode tn; int x; List<Integer> got = new ArrayList<>();
        public Dot(TNode tn, int x) { this.tn = tn; this.x = x; board(tn).dots.add(this); tn.add(this); }
        public Dot(TNode tn, DataInputStream d) throws Exception { this.tn = tn; board(tn).dots.add(this); update(d); }
        public void writeTo(DataOutputStream d) throws Exception { d.writeInt(x); }
        public void receive(DataInputStream d) throws Exception { got.add(d.readInt()); }
        public void update(DataInputStream d) throws Exception { x = d.readInt(); }
        public void dispose() { }
        void send(int v) throws Exception { MessageOutputStream m = tn.getMOS(this, false); m.writeInt(v); m.send(); }
    }

    static Board board(TNode tn) { return (Board) tn.getTObject("board"); }

    final List<String> loaded = new ArrayList<>();
    final ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
        protected Class<?> loadClass(String n, boolean r) throws ClassNotFoundException { loaded.add(n); return super.loadClass(n, r); }
    };

    TNode[] pair(boolean start) {
        Link la = new Link(), lb = new Link();
        la.other = lb; lb.other = la;
        TNode a = new TNode(la, loader), b = new TNode(lb, loader);
        for (TNode n : new TNode[] {a, b}) { n.add("board", new Board()); n.init(); if (start) n.start(); }
        return new TNode[] {a, b};
    }

    @Test
    public void newObjectIsMadeAtTheOtherNodeByItsClassAndMessagesReachTheSameObject() throws Exception {
        TNode[] n = pair(true);
        Dot a = new Dot(n[0], 7);
        assertEquals(List.of(Dot.class.getName()), loaded);
        Dot b = board(n[1]).dots.get(0);
        assertEquals(7, b.x);
        b.send(3);                     // the copy answers the original
        a.send(4);
        assertEquals(List.of(3), a.got);
        assertEquals(List.of(4), b.got);
        assertEquals(1, board(n[0]).dots.size());   // nothing came back as a new object
    }

    @Test
    public void messagesWaitForStartAndDisposeEndsTheNode() throws Exception {
        TNode[] n = pair(false);
        new Dot(n[0], 5);
        n[1].receive(new AppEventMessage(30, new byte[] {1}));   // control: not for the node
        assertTrue(board(n[1]).dots.isEmpty());
        n[1].start();
        assertEquals(5, board(n[1]).dots.get(0).x);
        Board b = board(n[1]);
        n[1].dispose();
        assertTrue(b.disposed);
        assertNull(n[1].getTObject("board"));
        n[0].start();
        new Dot(n[0], 6);
        assertEquals(1, b.dots.size());
    }
}
