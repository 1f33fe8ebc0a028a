/*
 * Exposes a file as a Swing tree node. The first call to getChildCount, children, getChildAt or
 * getIndex builds the child nodes, which are then cached, so later changes on disk are not
 * reflected. The parent is fixed at construction and is null for a root.
 */
package quaronia.util;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class FileNode implements TreeNode {
    protected File file;
    protected Vector children;
    protected FileNode parent;
    
    public FileNode(File file, FileNode parent) {
        this.file = file;
        this.parent = parent;
    }
    
    public FileNode(String path, FileNode parent) throws Exception {
        this(new File(path), parent);
    }
    
    public FileNode(String path) throws Exception {
        this(path, null);
    }
    
    /**
     * A directory gets one child per listFiles entry, each with this node as parent. Anything else
     * gets an empty list, so it reports zero children.
     */
    protected void loadChildren() {
        if (file.isDirectory()) {
            File[] list = file.listFiles();
            children = new Vector(list.length);
            for (int i = 0; i < list.length; i++)
                children.addElement(new FileNode(list[i], this));
        } else {
            children = new Vector(0);
        }
    }
    
    public boolean getAllowsChildren() {
        return false;
    }
    
    public int getChildCount() {
        if (children == null) loadChildren();
        return children.size();
    }
    
    /**
     * Asks the file system on each call instead of using the cached children.
     */
    public boolean isLeaf() {
        return !file.isDirectory();
    }
    
    public Enumeration children() {
        if (children == null) loadChildren();
        return children.elements();
    }
    
    public TreeNode getChildAt(int i) {
        if (children == null) loadChildren();
        return (TreeNode) children.elementAt(i);
    }
    
    public int getIndex(TreeNode node) {
        if (children == null) loadChildren();
        return children.indexOf(node);
    }
    
    public TreeNode getParent() {
        return parent;
    }
    
    public String toString() {
        return file.getName();
    }
}
