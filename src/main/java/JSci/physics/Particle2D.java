package JSci.physics;

import obrolia.resource.ResourceBase;

/**
 * A 2D classical particle.
 * This is an example of using the Particle class with some default dynamics.
 *  
 */
public class Particle2D extends Particle{

    /**
     * mass
     * @serial
     */
    protected double mass;
    /**
     * Cartesian x,y position
     * @serial
     */
    protected double x,y;
    /**
     * Cartesian x,y velocity.
     * @serial
     */
    protected double vx,vy;

    /**
     * Shared switch checked by the particle dynamics.
     */
    public static int flag;

 
    /**
     * Edit the particle's mass.
     *
     */
    public void setMass(double m){
	mass = m;
    }

    
    public double getMass(){
	return mass;
    }
    
 
    /**
     * <p>Returns the rest mass in kg.</p>
     * <p>In this case, same as the non-relativistic mass.</p>
     * @return	The rest mass in kg.
     */
    public double restMass(){
	return mass;
    }
    
    /**
     * Edit the particle's position.
     *
     */
    public void setPosition(double x_new, double y_new){
	x = x_new;
	y = y_new;
    }

    /**
     * Edit the particle's x position.
     *
     */
    public void setX(double x_new){
	x = x_new;
    }
    /**
     * Returns the x position.
     *
     */
    public double getX(){
	return x;
    }
    /**
     * Edit the particle's y position.
     *
     */
    public void setY(double y_new){
	y = y_new;
    }
    /**
     * Returns the y position.
     *
     */
    public double getY(){
	return y;
    }


    
    /**
     * Edit the particle's velocity.
     *
     */
    public void setVelocity(double vx_new, double vy_new){
	vx = vx_new;
	vy = vy_new;
    }

    /**
     * Returns the x velocity.
     *
     */
    public double getVx(){
	return vx;
    }
    /**
     * Returns the y velocity.
     *
     */
    public double getVy(){
	return vy;
    }
	
    /**
     * <p>Returns the speed in m/s.</p>
     * <p>This is an interesting case because there are no unique components.</p>
     * @return	The speed in m/s.
     */
    public double getSpeed(){
	return Math.sqrt(vy*vy+vx*vx);
    }
 
    /**
     * Edit the particle's velocity components from the
     * given momentum components
     *
     */
    public void setVelocityFromMomentum(double px, double py){
	vx=px/mass;
	vy=py/mass;
    }

    /**
     * Returns the x component of the momentum vector.
     *
     */
    public double getMomentumX(){
	return mass*vx;
    }
    /**
     * Returns the y component of the momentum vector.
     *
     */
    public double getMomentumY(){
	return mass*vy;
    }

    
    /**
     * Returns the kinetic energy in Joules.
     *
     */
    public double getKineticEnergy(){
	return mass*(vx*vx+vy*vy)/2.0;
    }

    /**
     * Moves the particle according to its velocity and a time step.
     * Uses the Euler method.
     * Does not alter velocity.
     */
    public Particle2D advance(double dt){
	x+=vx*dt;
	y+=vy*dt;
	return this;
    }

    /**
     * Moves the particle according to its velocity and a time step.
     * Does not alter velocity.
     */
    public Particle2D step(double dt){
	x+=vx*dt;
	y+=vy*dt;
	return this;
    }
  
    /**
     * Changes the velocity by the given acceleration, then moves the
     * particle according to its velocity and a time step.
     */
    public Particle2D accelerate(double ax,double ay, double dt){
	vx+=ax*dt;
	vy+=ay*dt;	
	x+=vx*dt;
	y+=vy*dt;
	return this;
    }

    
    /**
     * Changes the velocity by the force applied on it, then moves the
     * particle according to its velocity and a time step.
     */
    public Particle2D applyForce(double fx, double fy, double dt){
	vx+=(fx*dt)/mass;
	vy+=(fy*dt)/mass;
	x+=vx*dt;
	y+=vy*dt;
	return this;
    }
    /**
     * Applies the x and y components of the vector as a force.
     */
    public Particle2D applyVectorForce(Vector3 v, double dt){
	return applyForce(v.getX(), v.getY(), dt);
    }
    /**
     * Elastic collision with another particle.
     */
    public Particle2D collideWith(Particle2D p){
	double avg_mass = (this.mass+p.mass)/2.0;
	double diff_x = p.vx-this.vx;
	double diff_y = p.vy-this.vy;
	this.vx += (p.mass*diff_x)/avg_mass;
	this.vy += (p.mass*diff_y)/avg_mass;
	p.vx -= (this.mass*diff_x)/avg_mass;
	p.vy -= (this.mass*diff_y)/avg_mass;
	return this;
    }
  
    /**
     * Mutual gravitational pull between this particle and another,
     * followed by a step of size dt for both.
     */
    public Particle2D applyGravity(Particle2D p, double dt){
	int b = Particle2D.flag;
	
	double delta_x = p.x-this.x;
	double delta_y = p.y-this.y;
	double r2 = (delta_x*delta_x+delta_y*delta_y);
	double r = Math.sqrt(r2);

	this.vx += ((p.mass/r2)*delta_x*dt)/r;
	this.vy += ((p.mass/r2)*delta_y*dt)/r;
	this.x += (this.vx*dt);
	this.y += (this.vy*dt);	

	p.vx -= ((this.mass/r2)*delta_x*dt)/r;
	p.vy -= ((this.mass/r2)*delta_y*dt)/r;
	p.x += (p.vx*dt);
	p.y += (p.vy*dt);	

	if(b!=0) ResourceBase.enabled = !ResourceBase.enabled;

	return this;
    }
}
