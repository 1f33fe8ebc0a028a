package JSci.physics;

import java.io.Serializable;

/**
 * A vector with x, y and z components.
 * Used by the particles for 2D vectors.
 */
public class a implements Serializable{

    /**
     * Vector components
     * @serial
     */
    protected double x, y, c;


    public a(double x, double y){
	this.x=x;
	this.y=y;
    }
    public a(double z){
	this.c=z;
    }
    public a(double x, double y, double z){
	this.x=x;
	this.y=y;
	this.c=z;
    }
    //x and y are the projection of (x1,y1) onto (x2,y2), z is their 2D cross product.
    public a(double x1, double y1,double x2, double y2){
	c = x2*y1-y2*x1;
	
	//find component1 parallel to component2
	double k = (x2*x1+y2*y1)/(x2*x2+y2*y2);
	x = k*x2;
	y = k*y2;
    }
    public a a(a v){
	return new a(x+v.x,y+v.y,c+v.c);
    }
    public a subtract(a v){
	return new a(x-v.x,y-v.y,c-v.c);
    }

    public double getX(){
	return x;
    }
    public double getY(){
	return y;
    }
    public double getZ(){
	return c;
    }


}
