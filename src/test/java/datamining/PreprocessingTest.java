package datamining;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;

public class PreprocessingTest {
	// Genes 0 and 2 hold 1..10; gene 1 holds 3 twice, at its first bin cut and at its best split.
	// Rows are positive where gene 0 is 5 or less.
	static final String TABLE="5,3,4,positive\n1,7,2,positive\n9,10,9,negative\n2,1,1,positive\n10,5,10,negative\n"
			+"3,3,7,positive\n8,9,8,negative\n4,2,5,positive\n7,6,6,negative\n6,8,3,negative\n";
	static final String[] ARGS={"table.csv"};

	@Before
	public void reset() throws IOException {
		DP.row=DP.col=DPTest.row=DPTest.col=0;
		// the defaults, more genes and pairs than the table has
		DP.k=DPTest.k=200;
		DP.NumIntervals=DPTest.NumIntervals=3;
		DP.NumCorrelatedPairs=DPTest.NumCorrelatedPairs=100;
		Files.writeString(Paths.get("table.csv"), TABLE);
	}

	@Test
	public void dpBinsTheFirstKGenesByEqualDensity() throws IOException {
		DP.main(ARGS);
		checkEdensityBins();
		// one letter per row, in the table's order
		assertArrayEquals(new String[] {"b,a,c,a,c,a,c,b,c,b,", "a,b,c,a,b,a,c,a,b,c,", "b,a,c,a,c,c,c,b,b,a,"},
				read("edensitydata.csv"));
	}

	@Test
	public void dpSplitsEachGeneAtItsBestGain() throws IOException {
		DP.main(ARGS);
		checkEntropy();
	}

	@Test
	public void dpListsTheMostCorrelatedPairs() throws IOException {
		DP.main(ARGS);
		checkCorrelatedGenes();
	}

	@Test
	public void dpTestWritesTheSameFilesButEdensityData() throws IOException {
		Files.deleteIfExists(Paths.get("edensitydata.csv"));
		DPTest.main(ARGS);
		checkEdensityBins();
		checkEntropy();
		checkCorrelatedGenes();
		assertFalse(Files.exists(Paths.get("edensitydata.csv")));
	}

	@Test
	public void binSizesFollowTheRowCountAndNumIntervals() throws IOException {
		// number of intervals, the gene's values, the bin sizes expected
		Object[][] cases={
			{3, new double[] {6,5,4,3,2,1}, new int[] {2,2,2}},
			{3, new double[] {7,6,5,4,3,2,1}, new int[] {2,2,3}},
			{3, new double[] {8,7,6,5,4,3,2,1}, new int[] {2,3,3}},
			// the two 5s fall where the remainder's extra rows start: both go to the middle bin
			{3, new double[] {8,7,5,5,4,3,2,1}, new int[] {2,4,2}},
			{4, new double[] {12,11,10,9,8,7,6,5,4,3,2,1}, new int[] {3,3,3,3}},
			// the remainder's extra rows go one to each of the last three bins
			{4, new double[] {15,14,13,12,11,10,9,8,7,6,5,4,3,2,1}, new int[] {3,4,4,4}},
			// a tie that runs to the last row leaves the bins after it empty
			{3, new double[] {5,5,5,5,5,5}, new int[] {6,0,0}},
			{3, new double[] {5,4,5,5,3,5,2,1}, new int[] {2,6,0}},
		};
		for(Object[] c : cases) {
			double[] values=(double[])c[1];
			// gene 0 holds 0..n-1 and is binned first, so any bin it leaves behind would show in gene 1
			double[][] data=new double[values.length][];
			for(int j=0;j<values.length;j++)
				data[j]=new double[] {j, values[j], j%2};
			DP.NumIntervals=DPTest.NumIntervals=(Integer)c[0];
			DP.row=DPTest.row=values.length;
			DP.col=DPTest.col=3;
			DP.binning(data);
			assertArrayEquals((int[])c[2], binSizes());
			DPTest.binning(data);
			assertArrayEquals((int[])c[2], binSizes());
		}
	}

	static void checkEdensityBins() throws IOException {
		String[] bins=read("edensitybins.csv");
		assertEquals(3, bins.length);
		// bins of 3,3,4: the extra row goes to the last bin; variance (2/3+2/3+5/4)/3
		assertLine("g0,variance,*,(-Infinity; 4),3,[4; 7),3,(7; Infinity),4", 31.0/36, 2, bins[0]);
		// the tie 3,3 at the first cut stays in one bin; variance (11/16+2/3+2/3)/3
		assertLine("g1,variance,*,(-Infinity; 4),4,[4; 8),3,(8; Infinity),3", 97.0/144, 2, bins[1]);
		assertLine("g2,variance,*,(-Infinity; 4),3,[4; 7),3,(7; Infinity),4", 31.0/36, 2, bins[2]);
	}

	static void checkEntropy() throws IOException {
		String[] bins=read("entropybins.csv");
		assertEquals(3, bins.length);
		assertEquals("g0:,1.0,(-;5.5] ,5,(5.5; +],5", bins[0]);
		// split 3.0 lies between gene 1's two 3s, so 4 rows are at or below it; gain 1-6/10*H(1/6)
		assertLine("g1:,*,(-;3.0] ,4,(3.0; +],6", 0.6099865470109875, 1, bins[1]);
		// gain 1-7/10*H(2/7)
		assertLine("g2:,*,(-;7.5] ,7,(7.5; +],3", 0.3958156020033583, 1, bins[2]);
		assertArrayEquals(new String[] {"a,a,a,1.0", "a,b,a,1.0", "b,b,b,0.0", "a,a,a,1.0", "b,b,b,0.0",
				"a,a,a,1.0", "b,b,b,0.0", "a,a,a,1.0", "b,b,a,0.0", "b,b,a,0.0"}, read("entropydata.csv"));
	}

	static void checkCorrelatedGenes() throws IOException {
		String[] pairs=read("correlatedgenes.csv");
		// all 3 pairs: fewer than NumCorrelatedPairs
		assertEquals(3, pairs.length);
		// genes 0 and 2 are both 1..10 with squared rank differences adding to 30: r=1-6*30/990
		assertLine("genes are 0 and 2,*", 9.0/11, 1, pairs[0]);
		assertLine("genes are 0 and 1,*", 0.5448462751310044, 1, pairs[1]);
		assertLine("genes are 1 and 2,*", 0.3908679799852858, 1, pairs[2]);
	}

	// compares a line field by field, with the number at index at within 1e-12 of value
	static void assertLine(String expected, double value, int at, String line) {
		String[] f=line.split(",", -1);
		assertEquals(value, Double.parseDouble(f[at]), 1e-12);
		f[at]="*";
		assertEquals(expected, String.join(",", f));
	}

	static int[] binSizes() throws IOException {
		String[] f=read("edensitybins.csv")[1].split(",");
		assertFalse(Double.isNaN(Double.parseDouble(f[2])));
		int[] sizes=new int[(f.length-3)/2];
		for(int i=0;i<sizes.length;i++)
			sizes[i]=Integer.parseInt(f[4+2*i]);
		return sizes;
	}

	static String[] read(String file) throws IOException {
		return Files.readAllLines(Paths.get(file)).toArray(new String[0]);
	}
}
