/*
 * Reads a comma-separated table of numbers whose last column is a class label written as
 * "positive" or "negative". It then writes three analyses of the other columns to fixed CSV files
 * in the working directory. main copies the input to filename.csv, counts rows, sets the shared
 * static row and col, parses the copy into a double matrix with the labels as 1 and 0, and passes
 * that matrix to binning, entropy and correlation in turn. All three methods size their arrays
 * from row and col, so they only work after main has set them. The class column col-1 is left out
 * of every analysis except as the target in entropy.
 */
package datamining;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Scanner;
import java.util.StringTokenizer;

public class DP {
	/**
	 * Number of equal-density bins per column; binning labels the bins with letters starting at
	 * 'a'.
	 */
	public static int NumIntervals=3;
	/**
	 * Upper bound on how many leading columns binning processes; correlation declares its own
	 * local k that shadows this.
	 */
	public static int k=200;
	/**
	 * How many of the highest-ranked column pairs correlation writes.
	 */
	public static int NumCorrelatedPairs=100;
	/**
	 * Row and column counts of the table, set by main and read by every other method.
	 */
	public static int row=0;
	public static int col=0;
	public static void main(String arg[]) throws IOException
	{
		//preprocessing of data
		 String lines="";
		 int r=0;
		 int c=0;
		 String line=null;
		 FileWriter writer=null;
         File file=new File(arg[0]);
         Scanner scan=new Scanner(file);
			
   		 File fileowrite=new File("filename.csv");
   		 file.createNewFile();
   		 writer = new FileWriter(fileowrite);
   		 // Copies the input line by line into filename.csv, which every later read uses.
   		 while(scan.hasNext())
			 {
				    String csv=scan.nextLine();
				    writer.append(csv);
				    writer.append("\n");	
				    writer.flush();
				    
			}
   		 writer.close();
   		 scan.close(); 
   		 Scanner scan1=new Scanner(new BufferedReader(new FileReader("filename.csv")));
		 scan1.useDelimiter(",");
  		 // Every line adds one row, but col ends up as the field count of the last line, so all
  		 // lines need the same number of fields.
  		 while(scan1.hasNextLine())
		 {
			 lines=scan1.nextLine();
		   	 String[] arr=lines.split(",");
		   	 row++;
		   	 col=arr.length;
	    }
		 scan1.close();
    	 //code for reading the data from the file
		 double[][] data=new double[row][col];
		 BufferedReader bufRdr  = new BufferedReader(new FileReader("filename.csv"));
		 String pos="positive";
		 String neg="negative";
		 // "positive" and "negative" become 1 and 0, and any other token must parse as a double;
		 // StringTokenizer skips empty fields, so c counts only non-empty ones.
		 while((line = bufRdr.readLine()) != null && r < row)
        {
          
           StringTokenizer st = new StringTokenizer(line,",");
           while (st.hasMoreTokens())
           {
               //get next token and store it in the array
        	   String p=st.nextToken();
        	   if(p.equals(pos))
               {
            	   data[r][c]=1;
               }
        	   else if(p.equals(neg))
        	   {
        		   data[r][c]=0;
        	   }
               else
        	   data[r][c]=Double.parseDouble(p);
        	   c++;
        	   
           }
           r++;
           // c resets so the next line fills from column 0.
           c=0;
       }
		bufRdr.close();
		// None of the three methods writes to data, so each sees the parsed table unchanged.
		binning(data);
		entropy(data);
		correlation(data);
	}
	/**
	 * For each column up to k, sorts its values and splits them into NumIntervals bins of about
	 * row/NumIntervals values each, without splitting a run of equal values. Writes one line per
	 * column to edensitybins.csv and one line per column to edensitydata.csv with each row's bin
	 * letter, so the second file is the table transposed.
	 */
	public static void binning(double[][] data) throws IOException
	{
	int[] large=new int[col];
	FileWriter fileWriter=null;
	fileWriter=new FileWriter("edensitybins.csv");
	FileWriter fileWriter1=null;
    fileWriter1=new FileWriter("edensitydata.csv");
	int lar=0;
	double temp=0;
	double[] sorted=new double[row];
	// this block of code is to find the highest repitative elemnet in column
	for(int e=0;e<col-1;e++)
	{
		int c1=0;temp=0;
		for(int j=0;j<row;j++)
			 sorted[j]=data[j][e];
		Arrays.sort(sorted);
		lar=0;
		for(int j=0;j<row;j++)
		{
			// The first sorted value seeds temp so the run count starts with it.
			if(j==0)
				temp=sorted[j];
			if(temp==sorted[j])
				c1++;
			
				else{
					    temp=sorted[j];
					    c1=1;
					}
			if(lar<c1)
				large[e]=lar=c1;
			}
		
	}
	Arrays.sort(large);
	int size=large[col-1];
	//this block of code is for equal denisty discritisation method
	double[] g=new double[row];
	int count=0;
	// Example: row=10 gives l=3 and rem=1, so one bin takes an extra value and the sizes are 3, 3,
	// 4.
	int l=row/NumIntervals;
	int interval=NumIntervals;
	int rem=row%NumIntervals;
	int[] bin=new int[NumIntervals];
	int[] val=new int[NumIntervals];
	double[] h=new double[NumIntervals];
	int a;	int f;	
	int u;	int num;	int flag;int z;
	double o=0;
	//when all the values are different,iam taking it as NORMAL CASE
	for(int q=0;q<k&&q<col-1;q++)
	{int p=0;
	 // interval counts bins not yet closed and rem the extra values still to hand out; both reset
	 // per column, while bin and val are overwritten rather than cleared.
	 interval=NumIntervals;rem=row%NumIntervals;
	for(int j=0;j<row;j++)
	{
		g[j]=data[j][q];
		
		}
		Arrays.sort(g);
		 count=0;
	    // count is how many values the open bin already holds; when it reaches l-1 at index i,
	    // g[i] is the l-th value and a cut is considered after it.
	    for(int i=0;i<row-1;i++)
	    {
		    if(count<l-1)
		     {
			
			  
			     count=count+1;
		     }
		
		   else
		      {if(g[i]==g[i+1])
		      {
			    	// A tie at the cut point is pulled whole into the current bin, so equal values
			    	// never land in two bins; the bin grows by the run length and the run uses up
			    	// remainder slots. A run that reaches the last row leaves the later bins empty.
			    	f=i+1;
			    	 u=l+1;
			    	 num=1;
			    	 a=i+2;
			    	 z=0;
			    	 flag=0;
			  while(z<size&&a<row)
			  {
				if(g[i]==g[a])
				{
					flag=1;
					u++;a++;z++;num++;
				}
				else break;
			  }
			  if(flag==1)
				 f=a-1;
			  bin[p]=u;
			  val[p]=f;
			  interval--;
			  if(num>rem)
				  rem=0;
			  else rem=rem-num;
			  p++;
			  count=0;
			  i=f;
		       }
		        else
		        {
		        	
			       // When the bins left equal the extras left, each remaining bin must take l+1
			       // values, so the cut moves one place later and is again pulled past any tie
			       // starting at i+1. Example: row=11 gives l=3 and rem=2; the first cut falls
			       // after index 2, then at i=5 interval equals rem, so the bin ends at 6 with 4
			       // values and rem drops to 1.
			       if(interval==rem)		   {
				     if(g[i+1]==g[i+2])
				     {
					     f=i+2;
				    	  u=l+2;
				    	  num=2;
				    	 a=i+3;
				    	 z=0;
				    	 flag=0;
				  while(z<size&&a<row)
				  {
					if(g[i+1]==g[a])
					{
						flag=1;
						u++;a++;z++;num++;
					}
					else break;
				  }
				  if(flag==1)
					 f=a-1;
					  bin[p]=u;
					  val[p]=f;
					  if(num>rem)
						  rem=0;
					  else rem=rem-num;
				     count=0;
				     interval--;
				     i=f;
					 p++;
				    }
				  else{
						// i++ plus the loop's own increment starts the next bin at i+2, just after
						// the cut at i+1.
						bin[p]=l+1;
						val[p]=i+1;
						rem--;
						interval--;
						count=0;
						p++;
						i++;
					}
			  }
			  else{
					bin[p]=l;
					val[p]=i;
					interval--;
					p++;
					count=0;
				}
		            }
		   }
		 // Once only one bin is open it takes every remaining row, l+1 of them when one extra is
		 // left, and the loop stops; with row=10 that is rows 6 to 9.
		 if(interval==1)
		 {if(interval==1&&rem==1)	
		 {
			 bin[p]=l+1;
			 val[p]=row-1;
		}
		 else
		 {
			 bin[p]=row-1-val[p-1];
			 val[p]=row-1;
		}
			 break;
		 }
		    
		  
		 }//for
		 // The loop ends before the last cut when a tie runs to the end: the bins left hold the
		 // rows after the previous cut, if any.
		 for(;interval>1&&p<NumIntervals;p++)
		 {
			 bin[p]=row-1-val[p-1];
			 val[p]=row-1;
		 }
	    // h[i] is the population variance of bin i, its squared deviations from the bin mean
	    // summed and divided by bin[i]; the column's variance is the sum of the h values divided
	    // by l.
	    double mean=0;
	    double intialvariance=0;
	    for(int i=0;i<NumIntervals;i++)
	    {  
	    	p=val[i];
	    	intialvariance=0;
	       if(i==0)
		    		{ 
		    			mean=0;
		    		  double[] w=new double[bin[i]];
		    		  for(int t=0;t<=p;t++)
		    		      mean=mean+g[t];
		    		  mean=mean/bin[i];
		    		  for(int m=0;m<=p;m++)
		    			  w[m]=(g[m]-mean)*(g[m]-mean);
		    		  for(int m=0;m<=p;m++)
		    			  intialvariance=intialvariance+w[m];
		    			  h[i]=intialvariance/bin[i];
		    		}
		    	else
		    	{
		    		  mean=0;	
		    		  int y=val[i-1]+1;
		    		  double[] w=new double[bin[i]];
		    		  for(int t=y;t<=p;t++)
		    		      mean=mean+g[t];
		    		  mean=mean/bin[i];
		    		  int x=0;
		    		  for(int m=y;m<=p;m++)
		    			 { w[x]=(g[m]-mean)*(g[m]-mean);
		    		        x++;
		    			 }
		    		  for(int m=0;m<bin[i];m++)
		    			  intialvariance=intialvariance+w[m];
		    			  // An empty bin, possible after a tie runs to the end, sums nothing and
		    			  // gets 0 instead of 0/0.
		    			  h[i]=bin[i]==0?0:intialvariance/bin[i];
		    	 }
		    	
	    			      }		    			    		
		o=0;
	         for(int m=0;m<NumIntervals;m++)
	    			   o=o+h[m];
	         double variance=o/l;
	         // Output line: g with the column index, the word variance and its value, then each
	         // bin's interval and size.
	         fileWriter.append("g"+q);
	         fileWriter.append(",");
	         fileWriter.append("variance");
	         fileWriter.append(",");
	         fileWriter.append(String.valueOf(variance));
	         fileWriter.append(",");
	         double initalvalue=Double.NEGATIVE_INFINITY;
	          double finalvalue=Double.POSITIVE_INFINITY;
	          char character='a';
	    	for(int i=0;i<NumIntervals;i++)
	    	{
	    		p=val[i];
	    		if(i==0){
	    			
	    	    	// Each cut is the rounded midpoint between a bin's last value and the next
	    	    	// bin's first value, or the last value when the bins after it are empty; the
	    	    	// outer bins are open to the infinities.
	    	    	fileWriter.append("("+String.valueOf(initalvalue)+"; "+String.valueOf((int)Math.round((g[p]+g[Math.min(p+1,row-1)])/2))+")");
	    	    	fileWriter.append(",");
	    	        fileWriter.append(String.valueOf(bin[i]));
	    	        fileWriter.append(",");
	         		}
	    		else
	    	    if(i==NumIntervals-1)
	    	    	{
	    	    	int y=val[i-1];
	    	    	fileWriter.append("("+String.valueOf((int)Math.round((g[y]+g[Math.min(y+1,row-1)])/2))+"; "+String.valueOf(finalvalue)+")");
	    	    	fileWriter.append(",");
	    	    	fileWriter.append(String.valueOf(bin[i]));
	     	    	}
	    	    
	    	    else{
	    	    	int y=val[i-1];
	    		fileWriter.append("["+String.valueOf((int)Math.round((g[y]+g[Math.min(y+1,row-1)])/2))+"; "+String.valueOf((int)Math.round((g[p]+g[Math.min(p+1,row-1)])/2))+")");
	    	    	fileWriter.append(",");
	    	    	fileWriter.append(String.valueOf(bin[i]));
	     	    	fileWriter.append(",");
	    	    	}
	    	}
	    	// Each row, in file order, gets the letter of the first bin whose last sorted value is at
	    	// or above its value.
	    	for(int j=0;j<row;j++)
	    	{
	    		int i=0;
	    		// The last bin ends at row-1, the column's largest value, so the search stops
	    		// there at the latest.
	    		while(data[j][q]>g[val[i]])
	    			i++;
	    		// 'a'+i gives 'a', 'b', 'c' for the three bins.
	    		fileWriter1.append(String.valueOf((char)(character+i))+",");
	    	}
	     fileWriter.append("\n");
	     fileWriter1.append("\n");
	}
	fileWriter.close();
	fileWriter1.close();
  } 
	
	/**
	 * Base-2 logarithm; log2(0) is negative infinity, which is how the 0*log2(0) NaN below arises.
	 */
	public static double log2(double num) {
	    return (Math.log(num)/Math.log(2));
	}
	/**
	 * For each attribute column, finds the single cut on its sorted values with the highest
	 * information gain about the class in column col-1. Writes the columns ranked by that gain to
	 * entropybins.csv, and every row, coded a or b by the cuts, to entropydata.csv.
	 */
	public static void entropy(double[][] data) throws IOException
	{
		FileWriter fileWriter=null;
		Double[][] sortentropy=new Double[col-1][2];
		double e,e1,e2;
		e=e1=e2=0.0;
		double gain1=0;
		double egain1=0;
		double[] split=new double[row-1];
		int[] splitrows=new int[row-1];
		double[] egain=new double[row];
		int v=0;
		int len=0;
		int m=col-1;
		double p=0,n=0;
		int k1=0;
		double max1=Double.NEGATIVE_INFINITY;
		double[][] g=new double[row][2];
		double[] finalentropy=new double[col-1];
		int[] finalsplit=new int[col-1];
		double[] finalmidvalue=new double[col-1];
		int u=-1;
	    // v is 0, so each row of g is a (value, class) pair, and sorting by value keeps every
	    // class with its value.
	    for(int q=0;q<col-1;q++)
	    {
	    	u=-1;max1=Double.NEGATIVE_INFINITY;
	    	for(int j=0;j<row;j++)
	    	{
	    		g[j][v]=data[j][q];
	    		g[j][1]=data[j][m];
	    	}
	    	Arrays.sort(g, new Comparator<double[]>() 
	    	{
	    	@Override
	    	public int compare(double[] a, double[] b) 
	    	{
	    	return Double.compare(a[0], b[0]);
	    	}
	    	});
	    	
	    	// p and n are declared outside the column loop and keep adding; every column adds the
	    	// same class counts, so p/t, n/t and e come out the same each time. Labels other than
	    	// 0 or 1 count in neither.
	    	for(k1=0;k1<row;k1++)
		    {
		    	if(g[k1][1]==0)
		    		{n++;}
		    	if(g[k1][1]==1)
	                {p++;}
		    }
		    double t=p+n;
		    e=-(((p)/t)*(log2((p)/t))+((n)/t)*(log2((n)/t)));
		    // With a single class this is 0*log2(0), NaN, and the entropy is taken as 0.
		    if(Double.isNaN(e))
		    	{e=0.0;}
	    	 for(len=0;len<row-1;len++)
	    	{int s=0;
	    		double p1=0,n1=0,p2=0,n2=0;
	    		// The candidate cut lies halfway between sorted neighbours; s counts all values at
	    		// or below it, so equal neighbours put the cut after the whole run rather than at
	    		// len+1.
	    		split[len]=(g[len][v]+g[len+1][v])/2;
	    		for(k1=0;k1<row;k1++)
	    		{
	    			if(g[k1][v]<=split[len])
	    				s++;
	    			    	
	    		}
	    		splitrows[len]=s;
	    		for(k1=0;k1<s;k1++)
	    		{
	    			if(g[k1][1]==0)
	        		{n1++;}
	        	    if(g[k1][1]==1)
	                    {p1++;}
	    			
	    		}
	    		double t1=p1+n1;
	    		e1=(-(((p1)/t1)*(log2((p1)/t1))+((n1)/t1)*(log2((n1)/t1))));
	    		if(Double.isNaN(e1)) 
	    				{e1=0.0;} 
	    		for(k1=s;k1<row;k1++)
	    		{
	    			if(g[k1][1]==0)
	        		{n2++;}
	        	    if(g[k1][1]==1)
	                    {p2++;}
	    			
	    		}
	    		double t2=p2+n2;
	    		e2=(-(((p2)/t2)*(log2((p2)/t2))+((n2)/t2)*(log2((n2)/t2))));
	    		if(Double.isNaN(e2)) 
					{e2=0.0;} 
	    		// Gain is the class entropy minus the size-weighted entropy of the two sides.
	    		// Example: values 1, 2, 3, 4 with classes 1, 1, 0, 0 give e=1; the cut 2.5 has s=2
	    		// and pure sides, so its gain is 1.
	    		gain1=((t1/(t1+t2))*e1)+((t2/(t1+t2))*e2);
	    		egain1=e-gain1;
	    		egain[len]=egain1;
	    	}
	    	  // Strict > keeps the first cut among equal gains; at least two rows are needed for
	    	  // any cut to exist.
	    	  for(int h=0;h<row-1;h++)
	    	    {
	    	    	if(egain[h]>max1)
	    	    	{
	    	    		max1=egain[h];
	    	    		u=h;
	    	    	}
	    	    }
	    	  finalentropy[q]=max1;
	    	  finalsplit[q]=splitrows[u];
	    	  finalmidvalue[q]=split[u];
	    }
	
	    for(int i=0;i<col-1;i++)
	    {
	    	sortentropy[i][0]=finalentropy[i];
	    	sortentropy[i][1]=(double) i;
	    }
		// Each gain is paired with its column index and sorted highest first, so the index still
		// finds that column's cut and counts.
		Arrays.sort(sortentropy, Collections.reverseOrder(new Comparator<Double[]>() 
    	{
    	@Override
    	public int compare(Double[] a, Double[] b) 
    	{
    	return Double.compare(a[0], b[0]);
    	}
    	}));
		fileWriter=new FileWriter("entropybins.csv");
		
		for(int i=0;i<col-1;i++)
		{
			// Line: column name, gain, the left interval ending at the cut with its row count,
			// then the right interval with the remaining rows.
			fileWriter.append("g");
			int x =sortentropy[i][1].intValue();
			fileWriter.append(String.valueOf(x)+":");
			fileWriter.append(",");
			fileWriter.append(String.valueOf(sortentropy[i][0]));
			fileWriter.append(",");
			fileWriter.append("(-;"+String.valueOf(finalmidvalue[x]+"] "));
			fileWriter.append(",");
			fileWriter.append(String.valueOf(finalsplit[x]));
			fileWriter.append(",");
			fileWriter.append("("+String.valueOf(finalmidvalue[x])+"; +]");
			fileWriter.append(",");
			fileWriter.append(String.valueOf(row-finalsplit[x]));
			fileWriter.append("\n");
			
		}
		fileWriter.close();
fileWriter=new FileWriter("entropydata.csv");
		
		for(int i=0;i<row;i++)
		{
			for(int j=0;j<col-1;j++)
			{
				// Each attribute becomes a for values at or below its cut and b above, and the
				// class value follows as 1.0 or 0.0.
				if(data[i][j]<=finalmidvalue[j])
				{
					fileWriter.append("a");
					fileWriter.append(",");
				}
				
			if(data[i][j]>finalmidvalue[j])
				fileWriter.append("b,");
			
			
		}
			fileWriter.append(String.valueOf(data[i][col-1]));
		    fileWriter.append("\n");
		}
		fileWriter.close();
		
	}
	/**
	 * Computes the Pearson correlation of every pair of attribute columns k<j and ranks the pairs
	 * from most positive to most negative. Writes the top NumCorrelatedPairs to
	 * correlatedgenes.csv with the pair's indices and value.
	 */
	public static void correlation(double[][] data) throws IOException
	{
		FileWriter fileWriter=null;
		
		double[] g=new double[row];
		double[] h=new double[row];
		double g1=0;
		double h1=0;
		double p=0;
		double q=0;
		double w=0;
		double sx=0;
		double sy=0;
		int u=0;
		double[] t=new double[row];
		double[] s=new double[row];
		double[] ts=new double[row];
		// One slot per unordered pair of the col-1 attribute columns, filled by u in the order
		// (0,1), (0,2), ...; with 4 attributes n=6.
		int n=(col-1)*(col-2)/2;
		double[] cor=new double[n];
		int[] index1=new int[n];
		int[] index2=new int[n];
		for(int k=0;k<col-2;k++)
		{
			for(int j=k+1;j<col-1;j++)
			{
				// sums start fresh for every pair of columns
				g1=0;
				h1=0;
				p=0;
				q=0;
				w=0;
				for(int i=0;i<row;i++)
				{
					g[i]=data[i][k];
					h[i]=data[i][j];
				}
				for(int l=0;l<row;l++)
				{
					g1=g1+g[l];
					h1=h1+h[l];
				}
				g1=g1/row;
				h1=h1/row;
				for(int l=0;l<row;l++)
				{
					t[l]=g[l]-g1;
					s[l]=h[l]-h1;
					ts[l]=t[l]*s[l];
					p=ts[l]+p;
					q=t[l]*t[l]+q;
					w=s[l]*s[l]+w;
				}
				// The row-1 factors cancel, so cor equals p/sqrt(q*w); a constant column makes
				// both 0 and gives NaN.
				double cov=p/(row-1);
				sx=Math.sqrt(q/(row-1));
				sy=Math.sqrt(w/(row-1));
				cor[u]=cov/(sx*sy);
				index1[u]=k;
				index2[u]=j;
				u++;
			}
		
		}
		// Each value is stored with its original slot, so after sorting, index1 and index2 still
		// give the pair.
		Double[][] correlation=new Double[n][2];
		for(int l=0;l<n;l++)
		{
		    correlation[l][0]=cor[l];
		   correlation[l][1]=(double) l;
		}
		
	// Double.compare puts NaN above every number, so NaN (a constant gene) is compared as
	// negative infinity to come last in descending order.
	Arrays.sort(correlation, Collections.reverseOrder(new Comparator<Double[]>() 
	    	{
	    	@Override
	    	public int compare(Double[] a, Double[] b) 
	    	{
	    	return Double.compare(Double.isNaN(a[0])?Double.NEGATIVE_INFINITY:a[0], Double.isNaN(b[0])?Double.NEGATIVE_INFINITY:b[0]);
	    	}
	    	}));
   int b=-1;
   fileWriter=new FileWriter("correlatedgenes.csv");
   // l<n limits the output when fewer pairs exist than requested.
   for(int l=0;l<NumCorrelatedPairs&&l<n;l++)
   {
	   b=correlation[l][1].intValue();
	   
	   fileWriter.append("genes are "+String.valueOf(index1[b])+" and "+String.valueOf(index2[b]));
	   fileWriter.append(",");
	   fileWriter.append(String.valueOf(correlation[l][0]));
	   fileWriter.append("\n");
	   
   }
   fileWriter.close();
  }
	
	
}
