/*
 * Scores how a T9 digit query matches an app, using two digit strings kept by AppInfo: one for the
 * pinyin initials and one for the full pinyin. appMatchesFirstLocationT9 returns the index of the
 * initial where the match begins, and appMatchesNumberT9 returns how many words the match covers.
 * Both try the initials string first. Failing that, they map the candidate initial to an uppercase
 * letter in the full pinyin and test a query-length window of the full-name digits there. When
 * that candidate fails, judgeNextWord and judgeNextWordSpan step to later initials with the same
 * first digit, moving the full-pinyin position forward; full-pinyin positions are used directly as
 * full-name digit positions, so the two must line up character for character.
 */
package com.selsaren.easysearchtool.fast.model.matchalgorithm;

import com.selsaren.easysearchtool.fast.model.AppInfo;

/**
 * Holds no fields; every method works only from its arguments, so one instance can serve any
 * number of queries.
 */
public class T9PinYinReturn implements IAppMatchAlgorithmT9 {
	/**
	 * Returns the index, within the initials digit string, of the initial where the query starts,
	 * or -1 when nothing matches or the query is empty.
	 */
	@Override
	public int appMatchesFirstLocationT9(AppInfo appT9query, String T9query) {
		int leftCapitalLetterNum1=-1;		
		
		
		// Fast path: the query lies wholly among the initials. Each window compared is exactly as
		// long as the query, so its contains test amounts to equality.
		if (appT9query.getAppShortNameByNumber() != ""
			&& appT9query.getAppShortNameByNumber().contains(T9query)
			&& T9query.length() != 0) {
			leftCapitalLetterNum1=appT9query.getAppShortNameByNumber()
						.indexOf(T9query.charAt(0));

			//第一个首字母不在
			if (!appT9query
					.getAppShortNameByNumber()
					.substring(leftCapitalLetterNum1,
							leftCapitalLetterNum1 + T9query.length())
					.contains(T9query)) {
				
				/*--------------int leftCapitalLetterNum1更改----------------*/			
				do {
					if (leftCapitalLetterNum1 >= appT9query
							.getAppShortNameByNumber().length() - 1) {
						return -1;
					}
					// Steps to the next occurrence of the query's first digit: the offset found in
					// the remainder is added to the current position plus one. E.g. initials
					// digits 2326 and query 26: start 0 gives window 23, then 0 + 1 + 1 = 2 gives
					// window 26, so 2 is returned.
					leftCapitalLetterNum1 = leftCapitalLetterNum1
							+ appT9query
									.getAppShortNameByNumber()
									.substring(leftCapitalLetterNum1 + 1)
									.indexOf((T9query.charAt(0))) + 1;//第一位+查找到的位置
				} while(!appT9query
						.getAppShortNameByNumber()
						.substring(leftCapitalLetterNum1,
								leftCapitalLetterNum1 + T9query.length())
						.contains(T9query));
				return leftCapitalLetterNum1;	
				
			} else {
				//query在第一个完整首字母中，查找结束，就是此位置

				return leftCapitalLetterNum1;

			}
		} 
		//查找全拼
		else if (appT9query.getAppNameByNumber() != ""
				&& appT9query.getAppNameByNumber().contains(T9query)
				&& T9query.length() != 0) {
			
			
			String letter;
			// The match is only in the full-name digits, but it must still start on a word, so the
			// first initial whose digit equals the query's first digit is the candidate.
			leftCapitalLetterNum1=appT9query.getAppShortNameByNumber()
					.indexOf(T9query.charAt(0));
			
			if (leftCapitalLetterNum1 == -1) {
				return leftCapitalLetterNum1;
			}
			else {
				System.out.println("label全拼:"+appT9query.getLabel());
			}
			
			// On the last initial, substring(left) yields the same single character. The letter is
			// uppercased so indexOf finds an uppercase letter in the full pinyin, which the code
			// takes as the start of that word.
			if(leftCapitalLetterNum1+1> appT9query.getPinyinInitials().length()-1)
			{
				System.out.println("这是最后一个大写！");
				letter = appT9query.getPinyinInitials()
						.substring(leftCapitalLetterNum1).toUpperCase();
			}
			else
			{
				letter = appT9query.getPinyinInitials()
						.substring(leftCapitalLetterNum1, leftCapitalLetterNum1+1).toUpperCase();
			}
			
			/*---------------------小写拼音找大写的起始位置-----------------*/
			int query_index = appT9query.getPinyinFullName().indexOf(letter);			
			// -1 here means the initial has no uppercase counterpart in the full pinyin, so no
			// window can be placed.
			if(query_index==-1)
			{
				return -1;
			}
			
			// The window is as long as the query, starting at the matched capital, and cut short at
			// the end of the name.
			String appT9query_1 = appT9query.getAppNameByNumber()
					.substring(query_index, Math.min(query_index+T9query.length(), appT9query.getAppNameByNumber().length()));
			/*---------------------小写拼音找大写的起始位置-----------------*/
			
			if(appT9query_1.contains(T9query))
			{
				return leftCapitalLetterNum1;
			}
			
			// Later initials are tried only when one remains after the candidate; a -1 from
			// judgeNextWord falls through to the final return.
			if((!appT9query_1.contains(T9query))&&leftCapitalLetterNum1<appT9query.getAppShortNameByNumber().length()-1)
			{
				leftCapitalLetterNum1 = judgeNextWord(appT9query, T9query, leftCapitalLetterNum1, query_index);
				if (leftCapitalLetterNum1 != -1)
					return leftCapitalLetterNum1;
			}

		}
		return -1;

	}

	/**
	 * Walks later initials carrying the query's first digit, moving query_index to the next
	 * matching capital after the previous one, and tests a window of exactly the query's length.
	 * Returns the first initial index whose window holds the query, or -1 when occurrences run out
	 * or the window passes the end.
	 */
	private int judgeNextWord(AppInfo appT9query, String T9query,
			int leftCapitalLetterNum1,int query_index) {
		System.out.println("第一个首字母不行判断第二个");
		
		int leftCapitalLetterNum2 = appT9query.getAppShortNameByNumber()
				.substring(leftCapitalLetterNum1+1)
				.indexOf(T9query.charAt(0));
		int j = 0;
		
		//第二个首字母判断
		while(leftCapitalLetterNum2!=-1)
		{
			j++;
			// The first pass reuses the offset found before the loop; later passes search after
			// the position just rejected. A -1 then reaches the while test through continue and
			// ends the loop.
			if(j!=1)
			{
				leftCapitalLetterNum2 = appT9query.getAppShortNameByNumber()
						.substring(leftCapitalLetterNum1+1)
						.indexOf(T9query.charAt(0));
			}
			if(leftCapitalLetterNum2==-1)
			{
				continue;
			}
			
			System.err.println("看看到这里没有？1");
			
			// The offset is relative to the text after the previous position, so that position
			// plus one is added; previous 1 and offset 2 give 4.
			leftCapitalLetterNum1=leftCapitalLetterNum2+leftCapitalLetterNum1+1;
			String letter;
			if(leftCapitalLetterNum1+1> appT9query.getPinyinInitials().length()-1)
			{
				System.out.println("这是最后一个大写！");
				letter = appT9query.getPinyinInitials()
						.substring(leftCapitalLetterNum1).toUpperCase();
			}
			else {
				letter = appT9query.getPinyinInitials()
						.substring(leftCapitalLetterNum1, leftCapitalLetterNum1+1).toUpperCase();
			}
			
			/**********判断下一个首字母是否符合，重新更改query_index的位置********************/
			query_index= query_index+appT9query.getPinyinFullName().substring(query_index+1).indexOf(letter)+1;
			String appT9query_1;
			// This window is not clipped, so substring throws when it would pass the end; the
			// catch turns that into no match.
			try {
				appT9query_1 = appT9query.getAppNameByNumber().substring(query_index, 
						query_index+T9query.length());
			}catch (Exception e) {
				System.err.println("又一次越界了");
				return -1;
			}
			
			if (appT9query_1.contains(T9query)) {
				return leftCapitalLetterNum1;
			}
		}
		return -1;
	}

	/**
	 * Returns how many words the match covers, counted from the word where it starts, or -1 when
	 * there is none. A match among the initials returns the query length instead.
	 */
	@Override
	public int appMatchesNumberT9(AppInfo Numberquery, String T9query) {
		int leftCapitalLetterNum1;
		// No empty-query check here: an empty query is contained in any non-empty initials string
		// and yields 0.
		if((Numberquery.getAppShortNameByNumber()!="")&&(Numberquery.getAppShortNameByNumber().contains(T9query)))
		{
			return T9query.length();
		}else
			
		//开始T9拼音搜索
		if   (Numberquery.getAppNameByNumber() != ""
		&& Numberquery.getAppNameByNumber().contains(T9query)
		&& T9query.length() != 0
		)
			{			
				leftCapitalLetterNum1=Numberquery.getAppShortNameByNumber()
				.indexOf(T9query.charAt(0));
				System.out.println("数字符合的app:"+Numberquery.getLabel());
				if(leftCapitalLetterNum1!=-1)			
				{
					
					System.out.println("首字母符合的app:"+Numberquery.getLabel()+leftCapitalLetterNum1);
					String letter;
					if(leftCapitalLetterNum1+1> Numberquery.getPinyinInitials().length()-1)
					{
						letter = Numberquery.getPinyinInitials()
								.substring(leftCapitalLetterNum1).toUpperCase();
					}
					else
					{
						letter = Numberquery.getPinyinInitials()
								.substring(leftCapitalLetterNum1, leftCapitalLetterNum1+1).toUpperCase();
					}
					int query_index = Numberquery.getPinyinFullName().indexOf(letter);
					
					if (query_index == -1) {
						System.out.println("有进到这里的吗？"+Numberquery.getLabel());
						return -1;
					}
					
					String appT9query_1 = Numberquery.getAppNameByNumber()
							.substring(query_index, Math.min(query_index+T9query.length(), Numberquery.getAppNameByNumber().length()));
					
					
					if(appT9query_1.contains(T9query))
					{
						System.out.println("query符合的label全拼:"+Numberquery.getLabel());
						//从第一个label全角地位置开始判断，找到与query_index匹配的--，得到最开始位置
						
						String [] letteri=new String [Numberquery.getAppShortNameByNumber().length()];
						// query_indexi[i] is where word i's capital sits in the full pinyin. Each
						// search starts just after the previous capital so repeated letters map to
						// successive words: initials ab over AxxBx give 0, then 1 + 2 = 3.
						int [] query_indexi=new int [Numberquery.getAppShortNameByNumber().length()];
						int i;
						for(i=0;i<Numberquery.getAppShortNameByNumber().length();i++)
						{
							if(i+1> Numberquery.getPinyinInitials().length()-1)
							{
								letteri[i] = Numberquery.getPinyinInitials()
										.substring(i).toUpperCase();
							}
							else
							{
								letteri[i] = Numberquery.getPinyinInitials()
										.substring(i, i+1).toUpperCase();
							}
							if(i==0)
							{
								query_indexi[i]=Numberquery.getPinyinFullName().indexOf(letteri[i]);
							}
							else
							{
								query_indexi[i]=Numberquery.getPinyinFullName().substring(query_indexi[i-1]+1)
										.indexOf(letteri[i])+query_indexi[i-1]+1;
							}
							System.out.println("shortnumber="+Numberquery.getAppShortNameByNumber().length());
							System.out.println("这里能进来吗？"+(i+1));
						}
						System.out.println("query_index"+leftCapitalLetterNum1);
							// Finds the word in which the query's end, query_index plus its
							// length, falls, and counts words from the starting one through it.
							// E.g. capitals at 0, 3 and 7, query_index 0 and length 5 put the end
							// at 5: word 0 passes no test, and word 1 has 3 < 5 < 7, returning 1 -
							// 0 + 1 = 2.
							for(int j=0;j<Numberquery.getAppShortNameByNumber().length();j++)//第一个字母的位置
							{
								//query_index(即query-location)在两个中间
								//从第一个queryt9的位置开始判断
								if((j<Numberquery.getAppShortNameByNumber().length()-1)&&(query_indexi[j]< query_index+T9query.length())&&
										query_indexi[j+1]> query_index+T9query.length())
								{	
									int capsAway;
									// A word before the starting one gives -1. For the starting
									// word, the else sets -1 first and the next test overrides it
									// with 1.
									if(j>leftCapitalLetterNum1)
									{
										capsAway=j-leftCapitalLetterNum1+1;
										System.out.println("第几个"+j);
									}else capsAway=-1;
									if(j==leftCapitalLetterNum1)
									{
										System.out.println("第几个"+j);
										capsAway=1;
									}
									System.out.println("00第几个"+j);
									return capsAway;
									
								}
								//query_index==j（即query-location)在J处,而并非最后一个label时
								else if((j<Numberquery.getAppShortNameByNumber().length()-1)&&(query_index+T9query.length() == query_indexi[j]))
								{
									
									// The end lands exactly on word j's capital, so word j itself
									// is not covered and the count drops the plus one.
									int capsAway;
									if(j>leftCapitalLetterNum1)
									{
										capsAway=j-leftCapitalLetterNum1;
										System.out.println("第几个"+j);
									}else capsAway=-1;
									if(j==leftCapitalLetterNum1)
									{
										capsAway=1;
										System.out.println("第几个"+j);
									}
									System.out.println("00第几个"+j);
									return capsAway;
								}
								
								else if((j+1>Numberquery.getAppShortNameByNumber().length()-1)&&(query_index+T9query.length() == query_indexi[j]))
								{
									// The same exact-boundary count, for when j is the last word.
									int capsAway;
									if(j>leftCapitalLetterNum1)
									{
										capsAway=j-leftCapitalLetterNum1;
										System.out.println("第几个"+j);
									}else capsAway=-1;
									if(j==leftCapitalLetterNum1)
									{
										capsAway=1;
										System.out.println("第几个"+j);
									}
									System.out.println("00第几个"+j);
									return capsAway;
								}
								else if(query_index+T9query.length() > query_indexi[j]&&j+1>Numberquery.getAppShortNameByNumber().length()-1)
								{
									// Last word with the end past its capital: that word is partly
									// covered and counted.
									int capsAway;
									if(j>leftCapitalLetterNum1)
									{
										capsAway=j-leftCapitalLetterNum1+1;
										System.out.println("第几个"+j);
									}else capsAway=-1;
									if(j==leftCapitalLetterNum1)
									{
										capsAway=1;
										System.out.println("第几个"+j);
									}
									System.out.println("00第几个"+j);
									return capsAway;
								}
								else {
									continue;
								}
							}

					}else {
						// Later initials are searched only when the candidate is not the last
						// initial.
						if(leftCapitalLetterNum1+1<=(Numberquery.getPinyinInitials().length()-1))
						{
							
							if (!appT9query_1.contains(T9query))// 不含t9 query是第一种情况，--start
							{
								int capsAway = judgeNextWordSpan(Numberquery, T9query, leftCapitalLetterNum1,query_index);
								if (capsAway != -1)
									return capsAway;

							} // 第一种情况，--end
						}
					}
					
				}
				
				return -1;
			

			}
		else {
			
			return -1;
		}

		
	}

	/**
	 * Combines the stepping of judgeNextWord with the word counting of appMatchesNumberT9. For
	 * each later initial carrying the query's first digit, it advances both positions; once a
	 * window holds the query, it counts the covered words. Returns that count, or -1 when the
	 * initials or the full-name digits run out.
	 */
	private int judgeNextWordSpan(AppInfo appT9query, String T9query,
			int leftCapitalLetterNum1,int query_index) {
		char a = T9query.charAt(0);
		int leftCapitalLetterNum2 = 0;
		System.out.println("要看下一个了"+leftCapitalLetterNum2);
		
		leftCapitalLetterNum2=appT9query.getAppShortNameByNumber()
				.substring(leftCapitalLetterNum1+1)
				.indexOf(a);
		
		// The loop exits only through a return, or through the break taken when no further
		// occurrence of the first digit remains.
		for (int i = 0;;) {
			if(leftCapitalLetterNum2!=-1)
			{
				i++;
				System.out.println("要看下一个了w"+i);
				
				if(leftCapitalLetterNum2!=-1)
				{
					leftCapitalLetterNum1=leftCapitalLetterNum1+1+leftCapitalLetterNum2;
					String appT9query_1 = null;
					String letter1;
					
					if(leftCapitalLetterNum1+1> appT9query.getPinyinInitials().length()-1)
					{
						System.out.println("这是最后一个大写！");
						letter1 = appT9query.getPinyinInitials()
								.substring(leftCapitalLetterNum1).toUpperCase();
					}
					else
					{
						letter1 = appT9query.getPinyinInitials()
								.substring(leftCapitalLetterNum1, leftCapitalLetterNum1+1).toUpperCase();
					}
					
					
					query_index= query_index+appT9query.getPinyinFullName().substring(query_index+1).indexOf(letter1)+1;
					// The window has exactly the query's length; running past the end throws and
					// is reported as no match.
					try {
						 
						appT9query_1 = appT9query.getAppNameByNumber()
						.substring(query_index, query_index+T9query.length());
					}catch (Exception e) {
						System.err.println("又一次越界了");
						return -1;
					}
					
					if (appT9query_1.contains(T9query)) {
						
						int t9Query_index=0;//第几个label
						int label_size=appT9query.getAppShortNameByNumber().length();
						int [] query_indexi=new int[label_size];
						int r,j;
						// 得到每个label全角拼音的位置--start
						String[] letteri = new String[label_size];
						System.out.println("query符合了");

						// Rebuilds the capital position of every word, each search starting after
						// the previous one, as in appMatchesNumberT9.
						for (j = 0; j < label_size; j++) {
							if(j+1> appT9query.getPinyinInitials().length()-1)
							{
								letteri[j] = appT9query.getPinyinInitials()
										.substring(j).toUpperCase();
							}
							else
							{
								letteri[j] = appT9query.getPinyinInitials()
										.substring(j, j+1).toUpperCase();
							}
							if(j==0)
							{
								query_indexi[j]=appT9query.getPinyinFullName().indexOf(letteri[j]);
							}
							else
							{
								query_indexi[j]=appT9query.getPinyinFullName().substring(query_indexi[j-1]+1)
										.indexOf(letteri[j])+query_indexi[j-1]+1;
							}
							System.out.println("shortnumber1="+label_size);
							System.out.println("这里能进来吗？"+(j+1));	
							System.out.println("这里能进来吗？位置"+query_indexi[j]);	
						}
						System.out.println("leftCapitalLetterNum1"+leftCapitalLetterNum1);	
						System.out.println("query.length()"+T9query.length());
						// Scanning starts at the matched word, so r is never below
						// leftCapitalLetterNum1 and any branch that fires returns its count. The
						// tests mirror appMatchesNumberT9, with the two last-word cases in the
						// other order.
						for(r=leftCapitalLetterNum1;r<label_size;r++)
						{
							//query_index(即query-location)在两个中间
							if((r<label_size-1)&&(query_indexi[r]< query_index+T9query.length())&&
									query_indexi[r+1]> query_index+T9query.length())
							{	
								if(r>leftCapitalLetterNum1)
								{
									t9Query_index=r-leftCapitalLetterNum1+1;
									System.out.println("第几个"+r);
								}
								if(r==leftCapitalLetterNum1)
								{
									t9Query_index=1;
									System.out.println("第几个"+r);
								}
								System.out.println("第几个abc"+r);
								if(r>leftCapitalLetterNum1||r==leftCapitalLetterNum1)
								return t9Query_index;
								else
								{
									if(r<leftCapitalLetterNum1)
									{
										for(r=leftCapitalLetterNum1;r<label_size;r++);
									}
								}
							}
							//query_index==j（即query-location)在J处
							else if((r<label_size-1)&&(query_indexi[r]== query_index+T9query.length()))
							{
								if(r>leftCapitalLetterNum1)
								{
									t9Query_index=r-leftCapitalLetterNum1;
									System.out.println("第几个"+r);
								}
								if(r==leftCapitalLetterNum1)
								{
									t9Query_index=1;
									System.out.println("第几个"+r);
								}
								System.out.println("第几个abc"+r);
								if(r>leftCapitalLetterNum1||r==leftCapitalLetterNum1)
								return t9Query_index;
							}
							else if((r+1>label_size-1)&&(query_index+T9query.length()) > query_indexi[r])
							{
								if(r>leftCapitalLetterNum1)
								{
									t9Query_index=r-leftCapitalLetterNum1+1;
									System.out.println("第几个"+r);
								}
								if(r==leftCapitalLetterNum1)
								{
									t9Query_index=1;
									System.out.println("第几个"+r);
								}
								System.out.println("第几个abc"+r);
								if(r>leftCapitalLetterNum1||r==leftCapitalLetterNum1)
								return t9Query_index;
							}
							else if((r+1>label_size-1)&&query_index+T9query.length() == query_indexi[r])
							{
								if(r>leftCapitalLetterNum1)
								{
									t9Query_index=r-leftCapitalLetterNum1;
									System.out.println("第几个"+r);
								}
								if(r==leftCapitalLetterNum1)
								{
									t9Query_index=1;
									System.out.println("第几个"+r);
								}
								System.out.println("第几个abc"+r);
								if(r>leftCapitalLetterNum1||r==leftCapitalLetterNum1)
								return t9Query_index;
								
							}
						
						
						}				

					}
					// No window matched or no boundary test fired. Search again after the current
					// initial, or stop when it is the last one.
					if (leftCapitalLetterNum1 < appT9query.getAppShortNameByNumber().length() - 1) {
						leftCapitalLetterNum2=appT9query.getAppShortNameByNumber()
								.substring(leftCapitalLetterNum1+1)
								.indexOf(a);
						continue;
					} else {
						return -1;
					}
					
				}
				
			}else
			{
				break;
			}
			
			
	}
		return -1;


	}

	/**
	 * Returns 3 for every app and query; neither argument is read.
	 */
	@Override
	public int appMatchesNameT9(AppInfo appT9_fullName, String T9_fullNamequery) {
		return 3;
	}

	

}
