/*
 * Reads a comma-separated table of numeric gene columns whose last column is a class label written
 * as positive or negative, and writes four CSV reports about it. main copies the input to
 * filename.csv, scans it once to set the shared static row and col counts, then parses it into a
 * double matrix with positive as 1.0 and negative as 0.0. binning, entropy and correlation each
 * take that matrix and depend on row and col already being set, so they must run after main's
 * parsing. binning writes equal-density bins with a within-bin variance score. entropy writes the
 * best two-way split of each gene by information gain, and correlation writes the most correlated
 * gene pairs.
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

public class DPTest 
{
/**
 * Number of equal-density bins per gene; binning sizes its bin, cut and variance arrays by it.
 */
public static int NumIntervals=3;
/**
 * Upper limit on how many gene columns binning processes.
 */
public static int k=200;
/**
 * How many of the top correlated pairs correlation writes.
 */
public static int NumCorrelatedPairs=100;
/**
 * Row and column counts of the parsed table, set by main and read by every other method; the last
 * column (col-1) is the class label.
 */
public static int row=0,col=0;

public static void main(String[] args) throws IOException 
{
	String lines = "";
    int r=0,c=0;
    String line = null;
    FileWriter fileWriter=null;
    File file = new File(args[0]);
    Scanner scan = new Scanner(file);
    // All later reads use this copy of the input, not the input file itself.
    File file2 = new File("filename.csv");
    file.createNewFile();
    fileWriter=new FileWriter(file2);
    while(scan.hasNext())
    {
    	String csv = scan.nextLine();
        fileWriter.append(csv);
        fileWriter.append("\n");
        fileWriter.flush();
	} 
    fileWriter.close();
	scan.close();
	Scanner scan1 = new Scanner(new BufferedReader(new FileReader("filename.csv")));
	scan1.useDelimiter(",");
	// col is overwritten on each line, so it ends as the field count of the last line, and every
	// row is expected to have that many fields.
	while(scan1.hasNextLine())
	{
		lines = scan1.nextLine(); 
		String[] arr  = lines.split(",");
		row++;
		col=arr.length; 
	}
    scan1.close();
	double[][] data = new double[row][col];
    BufferedReader  bufRdr = new BufferedReader(new FileReader("filename.csv"));
	String pos ="positive";
    String neg="negative";
	// Tokens other than positive or negative must parse as doubles, or parseDouble throws
	// NumberFormatException; c is reset per line and r advances per row.
	while((line = bufRdr.readLine()) != null && r < row)
	{
	    StringTokenizer st = new StringTokenizer(line,",");
	    while (st.hasMoreTokens())
	    {
	        String p=st.nextToken();
	        if (p.equals(pos))
	    	{
	    		data[r][c]=1.0;
	    	}
	        else if(p.equals(neg))
	    	{
	    		data[r][c]=0.0;
	    	}
	    	else
	    	{
	    		data[r][c]=Double.parseDouble(p);
	    	}
	        c++;
	     }
	    c=0;
	    r++;
	}
	bufRdr.close();
    // The three reports run in this order on the same matrix, and each copies columns out of data
    // rather than changing it.
    binning(data);
    entropy(data);
    correlation(data);
}

public static void binning(double[][] data) throws IOException
{
	
	int e=0,u=0;
	int i=0,j=0;
	FileWriter fileWriter=null;
	fileWriter = new FileWriter("edensitybins.csv");
	int[] large=new int[col];
	int lar=0;
	double temp=0.0;
	double[] sorted = new double[row];
	int c1=0;
	// For each gene, the longest run of equal values in sorted order; after the sort below, the
	// largest run over all genes, size, caps how far a cut can be pushed past a tie.
	for(e=0;e<col-1;e++)
	{
		c1=0;
		temp=0.0;
		for(j=0;j<row;j++)
		{
		    sorted[j]=data[j][e];
		}
	    Arrays.sort(sorted);
	    lar=0;
	    for(j=0;j<row;j++)
	    {
	    	if(j==0)
	    	{
	    		temp=sorted[j];
	    	}
	    	if(temp==sorted[j])
	    	{
	    		c1++;
	    	}
	    	else
	    	{
	    		temp=sorted[j];
	    		c1=1;
	    	}
	    	if(lar<c1)
	    		large[e]=lar=c1;
	    } 
	}
	Arrays.sort(large);
	int size=large[col-1];
	// equal-density binning of the first k columns
	double[] g=new double[row];
	int count=0;
	i=0;
	// Each bin nominally holds row/NumIntervals values, and the remainder goes one extra value to
	// some bins. For row=10 that is l=3 and rem=1, so bins of 3, 3 and 4.
	int l=row/NumIntervals;
	int interval=NumIntervals;
	int rem=row%NumIntervals;
	int[] bin= new int[NumIntervals];
	int val[]=new int[NumIntervals];
	int q=0,f=0;
	int p=0;
	int a=0,z=0;
	double[] h=new double[NumIntervals];
	double o=0.0;
	int flag=0,num=0;
	// This reads gene columns 0..k-1, or all of them when there are fewer than k.
	for(q=0;q<k && q<col-1;q++)
	{
		p=0;
		interval=NumIntervals;
		rem=row%NumIntervals;
		for(u=0;u<row;u++)
		{
			g[u]=data[u][q];
		}
		Arrays.sort(g);
		count=0;
		i=0;
		// count climbs to l-1 while i walks through a bin; when it gets there, i is the nominal
		// last index of the current bin and a cut is chosen.
		while(i<row-1)
		{
			if(count<l-1)
			{
				count++;
			}
			else if(g[i]==g[i+1])
			{
				// The value at the cut continues into the next index, so the cut moves to the end
				// of that run (at most size more values) and the bin grows by the extra values;
				// rem drops by the number of tied values, not below zero.
				flag=0;
				num=1;
				f=i+1;
				int u1=l+1;
				z=0;
				a=i+2;
				while(z<size && a<row && g[i]==g[a])
				{
					flag=1;
					a=a+1;
					u1=u1+1;
					num++;
					z++;
				}
				if(flag==1)
				{
					f=a-1;
				}
				bin[p]=u1;
				val[p]=f;
				interval--;
				if(num>rem)
				{
					rem=0;
				}
				else
				{
					rem=rem-num;
				}
				i = f;
				p++;
				count=0;
			}
			else
			{
				// When the bins left equal the extra values left, each remaining bin takes one
				// extra value, cutting at i+1, again extended over a tie.
				if(interval==rem)
				{
					if(g[i+1]==g[i+2])
					{
						flag=0;
						num=2;
						int u1=l+2;
						f=i+2;
						a=i+3;
						z=0;
						while(z<size && a<row && g[i+1]==g[a])
						{
							flag=1;
							u1++;
							a++;
							num++;
							z++;
						}
						if(flag==1)
						{
						    f=a-1;
						}
						bin[p]=u1;
						val[p]=f;
						if(num>rem)
						{
							rem=0;
						}
						else
						{
							rem=rem-num;
						}
						count=0;
						interval--;
						i = f;
						p++;
					}
					else
					{
						bin[p]=l+1;
						val[p]=i+1;
						rem--;
						interval--;
						count=0;
						p++;
						i++;
					}
				}
				else
				{
					// Otherwise the bin keeps exactly l values and the cut stays at i.
					bin[p]=l;
					val[p]=i;
					interval--;
					p++;
					count=0;
				}
			}
			// With one bin left, it gets l+1 values when one extra value is still owed, otherwise
			// every row after the previous cut.
			if(interval==1)
			{
				if(interval==1 && rem==1)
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
			i++;
		}
		// A tie that runs to the last row ends the loop before the last cut: the bins left hold the
		// rows after the previous cut, if any.
		for(;interval>1 && p<NumIntervals;p++)
		{
			bin[p]=row-1-val[p-1];
			val[p]=row-1;
		}
		// Per bin, the mean and population variance over g from the previous cut plus one to this
		// cut, with bin[i] as the divisor.
		double mean=0.0;
		double intialvariance=0.0;
		for(i=0;i<NumIntervals;i++)
		{
			p=val[i];
			intialvariance=0.0;
			if(i==0)
			{
				mean=0.0;
				double[] w = new double[bin[i]];
			    for(int t=0;t<=p;t++)
				{
					mean=mean+g[t];
				}
				mean=mean/bin[i];
				for(int m=0;m<=p;m++)
				{
					w[m]=(g[m]-mean)*(g[m]-mean);
				}
				for(int m=0;m<=p;m++)
				{
					intialvariance=intialvariance+w[m];
				}
				h[i]=intialvariance/bin[i];
			}
			else
			{
				mean=0.0;
				int y=val[i-1]+1;
				double[] w = new double[bin[i]];
				for(int t=y;t<=p;t++)
				{
					mean=mean+g[t];
				}
				mean=mean/bin[i];
				int x=0;
				for(int m=y;m<=p;m++)
				{
					w[x]=(g[m]-mean)*(g[m]-mean);
					x++;
				}
				for(int m=0;m<bin[i];m++)
				{
					intialvariance=intialvariance+w[m];
				}
				h[i]=bin[i]==0 ? 0.0 : intialvariance/bin[i];
			}
		}
		o=0.0;
		for(int m=0;m<NumIntervals;m++)
		{
			o=o+h[m];
		}
		// For row=10 with bins of 3, 3 and 4, o is the sum of the three bin variances and is
		// divided by l=3.
		double variance=o/l;
		fileWriter.append("g"+q);
		fileWriter.append(",");
		fileWriter.append("variance");
		fileWriter.append(",");
		fileWriter.append(String.valueOf(variance));
		fileWriter.append(",");
		double initalvalue=Double.NEGATIVE_INFINITY;
		double finalvalue=Double.POSITIVE_INFINITY;
		for(i=0;i<NumIntervals;i++)
		{
		    p=val[i];
		    int y;
		    if(i==0)
		    {
		    	// Printed cut points are the midpoints between a bin's last value and the next
		    	// value (the last value itself at the last row), rounded to int. The outer intervals
		    	// are open to infinity.
		    	fileWriter.append("("+String.valueOf(initalvalue)+"; "+String.valueOf((int)Math.round((g[p]+g[Math.min(p+1,row-1)])/2.0))+")");
				fileWriter.append(",");
				fileWriter.append(String.valueOf(bin[i]));
				fileWriter.append(",");
		    }
		    else if(i==NumIntervals-1)
		    {
		    	y=val[i-1];
		    	fileWriter.append("("+String.valueOf((int)Math.round((g[y]+g[Math.min(y+1,row-1)])/2.0))+"; "+String.valueOf(finalvalue)+")");
		    	fileWriter.append(",");
		    	fileWriter.append(String.valueOf(bin[i]));
		    }
		    else
		    {
		    	y=val[i-1];
		    	fileWriter.append("["+String.valueOf((int)Math.round((g[y]+g[Math.min(y+1,row-1)])/2.0))+"; "+String.valueOf((int)Math.round((g[p]+g[Math.min(p+1,row-1)])/2.0))+")");
		    	fileWriter.append(",");
				fileWriter.append(String.valueOf(bin[i]));
				fileWriter.append(",");
		    }
		}
		fileWriter.append("\n");
	}
	fileWriter.close();
	
		
}
/**
 * Base-2 logarithm by change of base; log2(0) is negative infinity, so 0*log2(0) gives the NaN
 * that entropy checks for.
 */
public static double log2(double num)
{
        return(Math.log(num)/Math.log(2.0));
}
/**
 * For each gene, sorts value-label pairs by value, tries a cut at the midpoint of every two
 * neighbouring values, and keeps the cut with the largest gain, e minus the size-weighted
 * entropies of the two sides. Genes go to entropybins.csv in falling order of gain, and
 * entropydata.csv recodes every value as a or b by its gene's cut.
 */
public static void entropy(double[][] data) throws IOException
{
	FileWriter fileWriter=null;
	Double sortentropy[][] = new Double[col-1][2];
	double e = 0.0;
	double e1 = 0.0;
	double e2 = 0.0;
	double gain1 = 0.0;
	double egain1 = 0.0;
	double[] split = new double[row-1];
	int[] splitrows = new int[row-1];
	double[] egain = new double[row];
	int v = 0;
	int len = 0;
	int m = col-1;
	double p = 0.0;
	double n = 0.0;
    int k1 = 0;
    double max1 = Double.NEGATIVE_INFINITY;
    double[][] g = new double[row][2];
    double[] finalentropy = new double[col-1];
	int[] finalsplit = new int[col-1];
	double[] finalmidvalue = new double[col-1];
	int u = -1;
	for(int q=0;q<col-1;q++)
	{
		u = -1;
		max1 = Double.NEGATIVE_INFINITY;
	    for(int j=0;j<row;j++)
		{
		    g[j][v]=data[j][q];
		    g[j][1]=data[j][m];
		}
	    Arrays.sort(g, new Comparator<double[]>(){
	        public int compare(double[] a, double[] b){
	                return Double.compare(a[0],b[0]);
	        }
	    });
	    // Labels of 0.0 are counted in n and 1.0 in p; any other label value is counted in
	    // neither.
	    for(k1=0;k1<row;k1++)
	    {
	    	if(g[k1][1]==0.0)
		          n=n+1.0;
	    	if(g[k1][1]==1.0)
	    		p=p+1.0;
	    }
	    double t = p+n;
	    e = -(((p/t)*(log2(p/t))+(n/t)*(log2(n/t))));
	    // With a single class this is 0*log2(0) = NaN, and the entropy counts as zero.
	    if(Double.isNaN(e))
	    	e=0.0;
	    for(len=0;len<row-1;len++)
		{
	    	int s=0;
			double p1=0.0;
			double n1=0.0;
			double p2=0.0;
			double n2=0.0;
			// Since g is sorted, the s rows at or below the midpoint are exactly the first s rows,
			// so rows 0..s-1 form the left side and s..row-1 the right. For values 1, 2, 4 a cut
			// at 1.5 gives s=1.
			split[len]=(g[len][v]+g[len+1][v])/2.0;
			for(k1=0;k1<row;k1++)
			{
				if(g[k1][v]<=split[len])
		        {
					s=s+1;
				}
			}
			splitrows[len]=s;
			for(k1=0;k1<s;k1++)
			{
		        if(g[k1][1]==0.0)
		        {
		        	n1=n1+1.0;
		        }
		        if(g[k1][1]==1.0)
		    	{
		        	p1=p1+1.0;
		    	}
			}
			double t1 = p1+n1;
			e1 = -(((p1/t1)*(log2(p1/t1))+(n1/t1)*(log2(n1/t1))));
			if(Double.isNaN(e1))
				e1=0.0;
			for(k1=s;k1<row;k1++)
			{
				if(g[k1][1]==0.0)
				{
					n2=n2+1.0;
				}
				if(g[k1][1]==1.0)
				{
					p2=p2+1.0;
		    	}
			}
			double t2 = p2+n2;
			e2 = -(((p2/t2)*(log2(p2/t2))+(n2/t2)*(log2(n2/t2))));
			if(Double.isNaN(e2))
				e2=0.0;
			// Weighted child entropy: with t1=1 and t2=2 the left side's entropy counts one third
			// and the right's two thirds.
			gain1=((t1/(t1+t2))*e1+(t2/(t1+t2))*e2);
			egain1=e-gain1;
		    egain[len] = egain1;
		}
		// Strict > keeps the first split among those with equal best gain.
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
		sortentropy[i][1]=(double)i;
	}
	// Each row pairs a gain with its gene index so the index survives the descending sort.
	Arrays.sort(sortentropy, Collections.reverseOrder(new Comparator<Double[]>() {
	        public int compare(Double a[], Double b[]) {
	                return Double.compare(a[0],b[0]);
	        }
	   })); 
	fileWriter = new FileWriter("entropybins.csv");
	for(int i=0;i<col-1;i++)
	{
		fileWriter.append("g");
		int x=sortentropy[i][1].intValue();
		fileWriter.append(String.valueOf(x)+":");
		fileWriter.append(",");
		fileWriter.append(String.valueOf(sortentropy[i][0]));
		fileWriter.append(",");
		fileWriter.append("(-;");
		fileWriter.append(String.valueOf(finalmidvalue[x]));
		fileWriter.append("] ");
		fileWriter.append(",");
		fileWriter.append(String.valueOf(finalsplit[x]));
		fileWriter.append(",");
		// The right interval's count is the rest of the rows, row minus the left count.
		fileWriter.append("("+String.valueOf(finalmidvalue[x])+"; +]");
		fileWriter.append(",");
		fileWriter.append(String.valueOf(row-finalsplit[x]));
		fileWriter.append("\n");
	}
	fileWriter.close();
	fileWriter = new FileWriter("entropydata.csv");
	// Each row lists a or b for each gene, a meaning at or below that gene's chosen cut, then the
	// label as a number.
	for(int i=0;i<row;i++)
	{
		for(int j=0;j<col-1;j++)
		{
			if(data[i][j]<=finalmidvalue[j])
			{
			    fileWriter.append("a");
			    fileWriter.append(",");
			}
			if(data[i][j]>finalmidvalue[j])
			{
				fileWriter.append("b,");
			}
		}
		fileWriter.append(String.valueOf(data[i][col-1]));
		fileWriter.append("\n");
	}
	fileWriter.close();
}
/**
 * Computes the Pearson correlation of every pair of gene columns and writes the NumCorrelatedPairs
 * highest values, with their gene indices, to correlatedgenes.csv.
 */
public static void correlation(double[][] data) throws IOException
{
	FileWriter fileWriter=null;
	double[] g =new double[row];
	double[] h= new double[row];	
	double g1=0.0,h1=0.0,p=0.0,q=0.0,w=0.0;
	double cov=0.0,sx=0.0,sy=0.0;
	int u=0;
	double[] t=new double[row];
	double[] s=new double[row];
	double[] ts=new double[row];
	// One slot per unordered gene pair: with col=4 (three genes and the label) n=3, for pairs
	// (0,1), (0,2) and (1,2).
	int n=((col-1)*(col-2))/2;
	double[] cor=new double[n];
	int[] index1=new int[n];
	int[] index2=new int[n];
	// This loop variable k shadows the static k; pairs fill cor in loop order, and index1 and
	// index2 record which two genes each slot holds.
	for(int k=0;k<col-2;k++)
	{
		for(int j=k+1;j<col-1;j++)
		{
			// sums are per column pair
			g1=0.0;
			h1=0.0;
			p=0.0;
			q=0.0;
			w=0.0;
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
				q=(t[l]*t[l])+q;
				w=(s[l]*s[l])+w;
			}
			// The row-1 divisors cancel in cov/(sx*sy), so cor is the plain Pearson coefficient.
			cov=p/(row-1);
			sx=Math.sqrt(q/(row-1));
			sy=Math.sqrt(w/(row-1));
			cor[u]=cov/(sx*sy);
			index1[u]=k;
			index2[u]=j;
			u++;				
		}
	}
	// Each entry keeps its slot number so index1 and index2 can still be looked up after sorting.
	Double[][] correlation = new Double[n][2];
	for (int l=0;l<n;l++)
	{
		correlation[l][0] = cor[l];
		correlation[l][1]=(double)l;
	}
	// Double.compare ranks NaN above every number, so NaN (a constant gene) is compared as negative
	// infinity to come last in this descending sort.
	Arrays.sort(correlation,Collections.reverseOrder(new Comparator<Double[]>() {
		 public int compare(Double a[], Double b[]) {
	            return Double.compare(Double.isNaN(a[0])?Double.NEGATIVE_INFINITY:a[0],Double.isNaN(b[0])?Double.NEGATIVE_INFINITY:b[0]);
	    }
	}));
	int b=-1;
	fileWriter = new FileWriter("correlatedgenes.csv");
	// Stops at n when there are fewer pairs than NumCorrelatedPairs.
	for(int l=0;l<NumCorrelatedPairs && l<n;l++)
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
