/*
 * Holds two HullChain endpoints in a two-slot array indexed by FIRST and SECOND, and answers which
 * endpoint lies opposite a given one.
 */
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
        endpoints[FIRST] = a;
        endpoints[SECOND] = b;
    }

    /**
     * Matches by reference and returns null when c is neither endpoint.
     */
    public HullChain getOther(HullChain c){
        if (endpoints[FIRST] == c)
            return endpoints[SECOND];
        else if (endpoints[SECOND] == c)
            return endpoints[FIRST];
        else
            return null;
    }

    public static final int FIRST  = 0;
    public static final int SECOND = 1;
}
