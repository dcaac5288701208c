/*
 * Prints trace lines to standard output around method executions in classes or methods annotated
 * with JAX-RS @Path, and before calls to methods named get, post, put or delete. Three execution
 * pointcuts split joins by where @Path sits: on the method only, on the class only, or on both.
 * Only the both-case also logs arguments and the returned value.
 */
package aspects;

import javax.ws.rs.Path;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class aspectLogger {

	
	@Pointcut("execution(* *(..)) && (@annotation(x) && (!@within(javax.ws.rs.Path) && target(targ)))")
	void pathMethod(Path x, Object targ) {}
	
	@Pointcut("execution(* *(..)) && (@within(x) && (!@annotation(javax.ws.rs.Path) && target(targ)))")
	void pathClass(Path x, Object targ) {}
	
	@Pointcut("execution(* *(..)) && (@annotation(p1) && (@within(p2) && target(targ)))")
	void pathBoth(Path p1,Path p2, Object targ) {}

	@Pointcut("@annotation(javax.ws.rs.GET)")
	void getExec() {}

	@Pointcut("@annotation(javax.ws.rs.POST)")
	void postExec() {}

	@Pointcut("@annotation(javax.ws.rs.PUT)")
	void putExec() {}

	@Pointcut("@annotation(javax.ws.rs.DELETE)")
	void deleteExec() {}
	
	/**
	 * Matches by name alone in any type, so calls such as Map.get in woven code are logged too.
	 */
	@Pointcut("call(* get(..))")
	void getCall() {}

	@Pointcut("call(* post(..))")
	void postCall() {}

	@Pointcut("call(* put(..))")
	void putCall() {}

	@Pointcut("call(* delete(..))")
	void deleteCall() {}
	
	@Before(value="pathMethod(x, targ)")  
	public void beforePathMethod(Path x, Object targ){  
		// Under default singleton instantiation the aspect hash stays the same on every line.
		System.out.println(x.value()+" "+targ.hashCode()+" "+this.hashCode());
	}  

	@Before(value="pathClass(x, targ)")  
	public void beforePathClass(Path x, Object targ){  
		System.out.println(x.value()+" "+targ.hashCode()+" "+this.hashCode());
	}  

	@Before(value="pathBoth(p1, p2, targ)")  
	public void beforePathBoth(Path p1,Path p2, Object targ, JoinPoint thisJoinPoint){  
		System.out.print(p1.value()+" "+ p2.value()+" "+targ.hashCode()+" "+this.hashCode());
		// String concatenation prints a null argument as "null" rather than failing.
		for (Object x: thisJoinPoint.getArgs())
			System.out.print(" "+x);
		System.out.println();
	}

	/**
	 * Runs only on normal return; for void methods x is null.
	 */
	@AfterReturning(pointcut="pathBoth(p1, p2, targ)", returning="x")
	public void afterReturningPathBoth(Path p1,Path p2, Object targ, Object x){  
		System.out.println(p1.value()+" "+p2.value()+" "+targ.hashCode()+" "+this.hashCode()+" "+x);
	}  
	
	@Before(value="getCall()")  
	public void beforeGetCall(JoinPoint.StaticPart thisJoinPointStaticPart){  
		// The hash is appended with no separator after the join point text.
		System.out.println("GET "+thisJoinPointStaticPart.toString() + this.hashCode());
	}
	
	@Before(value="postCall()")  
	public void beforePostCall(JoinPoint.StaticPart thisJoinPointStaticPart){  
		System.out.println("POST "+thisJoinPointStaticPart.toString() + this.hashCode());
	}  
	
	@Before(value="putCall()")  
	public void beforePutCall(JoinPoint.StaticPart thisJoinPointStaticPart){  
		System.out.println("PUT "+thisJoinPointStaticPart.toString() + this.hashCode());
	}
	
	@Before(value="deleteCall()")  
	public void beforeDeleteCall(JoinPoint.StaticPart thisJoinPointStaticPart){  
		System.out.println("DELETE "+thisJoinPointStaticPart.toString() + this.hashCode());
	}

}
