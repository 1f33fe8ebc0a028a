/*
 * An EndpointPair over two NodeArray endpoints that also carries a Label fixed at construction.
 */
package quaronia.environment.shape;

public class LabelledLink extends EndpointPair {

    public LabelledLink(Label label, NodeArray first, NodeArray second){
        super(first, second);
        this.label = label;
    }

    public Label getLabel() { return label; }

    private Label label;
}
