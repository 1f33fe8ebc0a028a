package quaronia.environment.shape;

public class LabelledLink extends EndpointPair {

    public LabelledLink(Label l, NodeArray a, NodeArray b){
        super(a, b);
        label = l;
    }

    public Label getLabel() { return label; }

    private Label label;
}
