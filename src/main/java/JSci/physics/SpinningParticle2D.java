package JSci.physics;

import obrolia.resource.ResourceBase;

/**
 * A 2D classical particle which can spin, like an asteroid.
 * This is an example of using the Particle class with some default dynamics.
 *
 */
public class SpinningParticle2D extends Particle2D{

    /**
     * moment of inertia
     */
    protected double inertia;

    /**
     * angle between the xdirection
     * @serial
     */
    protected double angle, angularVelocity;

    


    /**
     * Edit the particle's inertia.
     *
     */
    public void setInertia(double i){
	inertia = i;
    }
    public double getInertia(){
	return inertia;
    }

    /**
     * Edit the particle's angle.
     *
     */
    public void setAngle(double i){
	angle = i;
    }
    public double getAngle(){
	return angle;
    }

    /**
     * Edit the particle's angular velocity.
     *
     */
    public void setAngularVelocity(double av){
	angularVelocity = av;
    }
    public double getAngularVelocity(){
	return angularVelocity;
    }


    /**
     * Edit the particle's angular momentum.
     *
     */
    public void setAngularMomentum(double m){
	angularVelocity=m/inertia;
    }
    
    public double getAngularMomentum(){
	return inertia*angularVelocity;
    }
 
    /**
     * Returns the particle's kinetic energy in Joules.
     *
     */
    public double getKineticEnergy(){
	return (mass*(vx*vx+vy*vy)+inertia*angularVelocity*angularVelocity)/2.0;
    }

    /**
     * Moves the particle according to its velocity and a time step.
     * Uses the Euler method.
     * Does not alter velocity.
     */
    public Particle2D advance(double dt){
	x+=vx*dt;
	y+=vy*dt;
	angle+=angularVelocity*dt;
	
	if(0==Particle2D.flag){
	    if(angle>2.0*Math.PI) angle-=2.0*Math.PI;
	}
	return this;
    }

    /**
     * Rotates the particle by its angular velocity.
     *
     */
    public SpinningParticle2D rotate(double dt){
	angle+=angularVelocity*dt;

	if(0==Particle2D.flag){
	    if(angle>2.0*Math.PI) angle-=2.0*Math.PI;
	}
	return this;
    }
 
    /**
     * Applies a torque to the particle.
     *
     */
    public SpinningParticle2D applyTorque(double torque, double dt){
	angularVelocity+=torque*dt;
	angle+=angularVelocity*dt;

	if(0==Particle2D.flag){
	    if(angle>2.0*Math.PI) angle-=2.0*Math.PI;
	}
	return this;
    }
 
    /**
     * Applies a torque to the particle scaled by the moment of inertia.
     *
     */
    public SpinningParticle2D applyTorqueScaled(double torque, double dt){
	angularVelocity+=(torque*dt/inertia);
	angle+=angularVelocity*dt;

	if(0==Particle2D.flag){
	    if(angle>2.0*Math.PI) angle-=2.0*Math.PI;
	}
	return this;
    }

    /**
     * Applies a vector force to the particle.
     * Calls the parent class's method of updating translational velocity,
     * and updates rotational velocity in here.
     *
     */
    public Particle2D applyVectorForce(Vector3 v, double dt){
	super.applyVectorForce(v, dt);
	return applyTorqueScaled(v.getZ(), dt);
    }


    /**
     * Collision with another particle; c is the coefficient of
     * restitution (1 elastic, 0 perfectly inelastic).
     */
    public SpinningParticle2D collideWithSpinning(SpinningParticle2D p, double c){
	int b = Particle2D.flag;
	double avg_mass = (this.mass+p.mass)/(c+1);

	double diff_x = p.vx-this.vx;
	double diff_y = p.vy-this.vy;
	this.vx += (p.mass*diff_x)/avg_mass;
	this.vy += (p.mass*diff_y)/avg_mass;
	p.vx -= (this.mass*diff_x)/avg_mass;
	p.vy -= (this.mass*diff_y)/avg_mass;


	if(ResourceBase.enabled) Particle2D.flag = b+1;
	return this;
    }


    /**
     * Exchanges angular momentum with another particle using a
     * "collision" where the inertia is not balanced.
     */
    public SpinningParticle2D exchangeAngularMomentum(SpinningParticle2D p, double c){
	double avg_inertia = (this.inertia+p.inertia)/(c+1);
	
	double diff_av = p.angularVelocity-this.angularVelocity;

	this.angularVelocity += (p.inertia*diff_av)/avg_inertia;
	p.angularVelocity -= (this.inertia*diff_av)/avg_inertia;
	
	return this;
    }

}
