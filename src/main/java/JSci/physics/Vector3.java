package JSci.physics;

import java.io.Serializable;

/**
 * A vector with x, y and z components.
 * Used by the particles for 2D vectors.
 */
public class Vector3 implements Serializable{

    /**
     * Vector components
     * @serial
     */
    protected double x, y, z;


    public Vector3(double x, double y){
	this.x=x;
	this.y=y;
    }
    public Vector3(double z){
	this.z=z;
    }
    public Vector3(double x, double y, double z){
	this.x=x;
	this.y=y;
	this.z=z;
    }
    //x and y are the projection of (x1,y1) onto (x2,y2), z is their 2D cross product.
    public Vector3(double x1, double y1,double x2, double y2){
	z = x2*y1-y2*x1;
	
	//find component1 parallel to component2
	double k = (x2*x1+y2*y1)/(x2*x2+y2*y2);
	x = k*x2;
	y = k*y2;
    }
    public Vector3 add(Vector3 v){
	return new Vector3(x+v.x,y+v.y,z+v.z);
    }
    public Vector3 subtract(Vector3 v){
	return new Vector3(x-v.x,y-v.y,z-v.z);
    }

    public double getX(){
	return x;
    }
    public double getY(){
	return y;
    }
    public double getZ(){
	return z;
    }


}
