/*
 * Plain mutable holder for a grid cell: x and y coordinates, an integer value and an isrow9 flag.
 * Each overloaded constructor gives the fields it omits their defaults.
 */
package galsario.vn.candyshoot.models;

/*
 * Point luu vi tri va luu gia tri Canydy luc chưa add vào Group 
 */
public class Point {
	  private int x;
	  private int y;
	  private int value;
	  private boolean isrow9;
	  
	
	  /**
	   * The no-argument form marks the point as unplaced with -1 coordinates.
	   */
	  public Point() 
	  {
		  x=-1;
		  y=-1;
		  value=0;
		  isrow9=false;
	  } 
	  
	  /**
	   * value defaults to 0 and isrow9 to false, as in every shorter constructor.
	   */
	  public Point(int _x, int _y) 
	  {
		  x=_x;
		  y=_y;
		  value=0;
		  isrow9=false;
	  }
	  
	  
	  public Point(int _x, int _y,boolean _isrow9) 
	  {
		  x=_x;
		  y=_y;
		  value=0;
		  isrow9=_isrow9;
	  }	  
	  
	  
	  public Point(int _x, int _y, int _value, boolean _isrow9) 
	  {
		  x=_x;
		  y=_y;
		  value=_value;
		  isrow9=_isrow9;
	  }
	  
	  
	  public void setX(int _x) 
	  {
		  x=_x;
	  } 
	  
	  public int getX() 
	  {
		  return x;
	  }
	  
	  public void setY(int _y) 
	  {
		  y=_y;
	  } 
	  
	  public int getY() 
	  {
		  return y;
	  }
	  
	  public void setvalue(int _value) 
	  {
		  value=_value;
	  } 
	  
	  public int getvalue() 
	  {
		  return value;
	  }
	  
	  public void setisrow9(boolean _isrow9) 
	  {
		  isrow9=_isrow9;
	  } 
	  
	  public boolean getisrow9() 
	  {
		  return isrow9;
	  }
	
	
}
