package quaronia.environment.shape;

public class EndpointPair {

    private HullChain[] endpoints = new HullChain[2];

    public EndpointPair(){
    }

    public EndpointPair(HullChain a, HullChain b){
        this();
        setEndpoints(a, b);
    }

    protected void setEndpoints(HullChain a, HullChain b){
        endpoints[0] = a;
        endpoints[1] = b;
    }

    public HullChain getOther(HullChain c){
        if (endpoints[0] == c)
            return endpoints[1];
        else if (endpoints[1] == c)
            return endpoints[0];
        else
            return null;
    }

    public static final int FIRST  = 0;
    public static final int SECOND = 1;
}
